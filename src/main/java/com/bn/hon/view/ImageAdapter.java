/*
 * Grid adapter that shows a square micro thumbnail and a checkbox for each media-store image ID
 * held in coll as a string. Checkbox state lives in the caller's boolean array
 * thumbnailsselection, indexed by position. getView reads that array into each box, and each box's
 * listener writes changes back to it. Row views are cached in an ImageAdapterHolder tagged on the
 * row, so a recycled row skips the lookups.
 */
package com.bn.hon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bn.honjayCCA.R;

import java.util.List;

/**
 * 圖片集Adapter
 */
public class ImageAdapter extends MyAdapter {

	public Bitmap micro;
	private Context context;
	public boolean[] thumbnailsselection;

	public ImageAdapter(Context context, List coll, boolean[] thumbnailsselection) {
		super(context, coll);
		this.context = context;
		this.thumbnailsselection = thumbnailsselection;
	}

	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ID string; getItemId does the same.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowview = null;
		ImageView imgview_photoItem_photo;
		CheckBox cb_photoItem_checkBox;
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowview = inflater.inflate(R.layout.listitem_photo, parent, false);

			layout = (ViewGroup)rowview.findViewById(R.id.rl_photoItem);
			imgview_photoItem_photo = (ImageView) rowview.findViewById(R.id.img_photoItem_photo);
			cb_photoItem_checkBox = (CheckBox) rowview.findViewById(R.id.cb_photoItem_checkBox);

			ImageAdapterHolder holder = new ImageAdapterHolder();
			holder.setImgv_photoItem_photo(imgview_photoItem_photo);
			holder.setCb_photoItem_checkBox(cb_photoItem_checkBox);
			holder.setLayout(layout);
			layout.setTag(holder);

		} else {
			ImageAdapterHolder holder = (ImageAdapterHolder) convertView.getTag();
			layout = holder.getLayout();
			imgview_photoItem_photo = holder.getImgv_photoItem_photo();
			cb_photoItem_checkBox = holder.getCb_photoItem_checkBox();
		}

		cb_photoItem_checkBox.setVisibility(View.VISIBLE);
		// The box's ID is set to its position so the listener can find its array slot through
		// buttonView.getId(); this must happen before setChecked below.
		cb_photoItem_checkBox.setId(position);
		imgview_photoItem_photo.setId(position);
		// Each element must be a numeric string, or parseLong throws NumberFormatException.
		micro = MediaStore.Images.Thumbnails.getThumbnail(ctx.getApplicationContext().getContentResolver(), Long.parseLong((String) coll.get(position)), MediaStore.Images.Thumbnails.MICRO_KIND, null);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		float dd = dm.density;
		float px = 25 * dd;

		float screenwidth = dm.widthPixels;
		// Three cells per row after reserving 25 dp: on a 1080-px screen at density 3, (1080 - 75)
		// / 3 = 335 px square.
		int width = (int) (screenwidth - px) / 3;

		try {
			imgview_photoItem_photo.setImageBitmap(micro);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A recycled box still carries its previous listener, which this call can fire; because
		// the ID already holds the new position, that listener writes back the same value it just
		// read.
		cb_photoItem_checkBox.setChecked(thumbnailsselection[position]);

		layout.setLayoutParams(new AbsListView.LayoutParams(width, width));

		cb_photoItem_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.i("ruby", "position:" + buttonView.getId() + "isChecked:" + isChecked);
				thumbnailsselection[buttonView.getId()] = isChecked;
			}
		});

		if (null == rowview) {
			rowview = convertView;
		}

		return rowview;

	}

}
