/*
 * Builds the main menu grid. Each cell shows a MainBtnItem icon and title, and tapping the icon
 * maps the item's flag to an activity class that is handed to the hosting GridViewMainActivity.
 * Every getView call inflates a new cell and ignores convertView, so cells are never reused.
 */
package com.bn.hon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.hon.activity.CallcaseAllActivity;
import com.bn.hon.activity.CallcasePerActivity;
import com.bn.hon.activity.CarMileageActivity;
import com.bn.hon.activity.CarOilActivity;
import com.bn.hon.activity.CreateCaseActivity;
import com.bn.hon.activity.CustomerLocationActivity;
import com.bn.hon.activity.GridViewMainActivity;
import com.bn.hon.activity.HistoryLookUpActivity;
import com.bn.hon.activity.MobileICardActivity;
import com.bn.hon.activity.ResourcecaseActivity;
import com.bn.hon.activity.ResourcesickActivity;
import com.bn.hon.activity.ResourcesugActivity;
import com.bn.hon.activity.SearchWithAddrActivity;
import com.bn.hon.activity.SearchWithDateActivity;
import com.bn.hon.activity.SearchWithKeywordActivity;
import com.bn.hon.activity.TrainActivity;
import com.bn.hon.collection.MainBtnItem;
import com.bn.honjayCCA.R;

import java.util.List;

/**
 * MainActivity GridView Adapter
 * 
 */
public class GridViewAdapter extends MyAdapter {
	private Context context;
	private LayoutInflater mLayoutInflater;

	/**
	 * 构造方法
	 * 
	 * @param coll
	 */
	public GridViewAdapter(Context ctx, List coll) {
		super(ctx, coll);
		this.context = ctx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the click listener can read this item when the icon is tapped.
		final MainBtnItem mbi = (MainBtnItem) coll.get(position);
		// Fetched again on each call; the field holds only the latest inflater.
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mLayoutInflater.inflate(R.layout.gridview_item, parent, false);
		ImageView imgView = (ImageView) v.findViewById(R.id.imgView);
		TextView txtView = (TextView) v.findViewById(R.id.txtView);
		imgView.setImageResource(mbi.getIcon());
		txtView.setText(mbi.getTitle());
		// The listener sits on the image, not the whole cell, so taps on the title do not trigger
		// it.
		imgView.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("rawtypes")
			@Override
			public void onClick(View v) {
				// Stays null for any flag outside 0 to 14 and is passed to toActivity as it is;
				// context must be a GridViewMainActivity or the cast at the end throws.
				Class activity = null;
				// Flags 0 to 14 each select one activity class, e.g. flag 7 selects
				// CarMileageActivity.
				switch (mbi.getFlag()) {
				case 0:
					activity = CallcaseAllActivity.class;
					break;
				case 1:
					activity = CallcasePerActivity.class;
					break;
				case 2:
					activity = CreateCaseActivity.class;
					break;
				case 3:
					activity = SearchWithKeywordActivity.class;
					break;
				case 4:
					activity = SearchWithAddrActivity.class;
					break;
				case 5:
					activity = SearchWithDateActivity.class;
					break;
				case 6:
					activity = CustomerLocationActivity.class;
					break;
				case 7:
					activity = CarMileageActivity.class;
					break;
				case 8:
					activity = CarOilActivity.class;
					break;
				case 9:
					activity = ResourcecaseActivity.class;
					break;
				case 10:
					activity = ResourcesickActivity.class;
					break;
				case 11:
					activity = ResourcesugActivity.class;
					break;
				case 12:
					activity = TrainActivity.class;
					break;
				case 13:
					activity = HistoryLookUpActivity.class;
					break;
				case 14:
					activity = MobileICardActivity.class;
					break;
				default:
					break;
				}
				((GridViewMainActivity) context).toActivity(activity);
			}
		});
		// Returns the new cell; the convertView offered for reuse is never returned.
		return v;
	}
}
