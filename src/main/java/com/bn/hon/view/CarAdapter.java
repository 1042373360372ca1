/*
 * Shows car-number strings as rows and marks one selected row with an image. getView binds a row,
 * keeps its container in vgList and sets a click handler that hides every kept mark, shows the
 * tapped row's mark, stores its position and passes the number to the activity named by
 * sourceClass. changeList swaps the data and re-selects by value. selectPosition starts at 0, so
 * the first row is marked until it is changed.
 */
package com.bn.hon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.hon.activity.CarMileageActivity;
import com.bn.hon.activity.CarOilActivity;
import com.bn.honjayCCA.R;

import java.util.ArrayList;
import java.util.List;

public class CarAdapter extends MyAdapter {
	/**
	 * Every container bound by getView is appended here, so a click can reach rows other than the
	 * one tapped.
	 */
	protected List<ViewGroup> vgList = new ArrayList<ViewGroup>();
	private Context context;
	private int textSize = 25;
	private int selectPosition;
	private String sourceClass;

	public CarAdapter(Context ctx, List coll, String sourceClass) {
		super(ctx, coll);
		this.context = ctx;
		this.sourceClass = sourceClass;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowview = null;
		// coll must hold Strings, or this cast throws.
		String vo = (String) coll.get(position);
		TextView carnumber;
		ImageView imgv_select;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowview = layoutInflater.inflate(R.layout.listitem_car, parent,
					false);
			layout = (ViewGroup) rowview
					.findViewById(R.id.car_spinnerProcessList);
			carnumber = (TextView) rowview
					.findViewById(R.id.car_tv_spinnerProcessList);
			imgv_select = (ImageView) rowview
					.findViewById(R.id.car_imgv_spinnerProcessList);
		} else {
			layout = (ViewGroup) convertView
					.findViewById(R.id.car_spinnerProcessList);
			carnumber = (TextView) convertView
					.findViewById(R.id.car_tv_spinnerProcessList);
			imgv_select = (ImageView) convertView
					.findViewById(R.id.car_imgv_spinnerProcessList);
		}
		carnumber.setText(vo);
		carnumber.setTextSize(textSize);
		if (selectPosition == position) {
			imgv_select.setVisibility(View.VISIBLE);
		} else {
			imgv_select.setVisibility(View.GONE);
		}
		// The listener captures this binding's position, so a reused row gets a new listener that
		// reports the position it now shows.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				for (ViewGroup vg : vgList) {
					ImageView imgv = (ImageView) vg
							.findViewById(R.id.car_imgv_spinnerProcessList);
					// INVISIBLE keeps the image's space, unlike the GONE used while binding.
					imgv.setVisibility(View.INVISIBLE);
				}
				ImageView imgv_select = (ImageView) view
						.findViewById(R.id.car_imgv_spinnerProcessList);
				imgv_select.setVisibility(View.VISIBLE);
				TextView tv = (TextView) view
						.findViewById(R.id.car_tv_spinnerProcessList);
				CarAdapter.this.selectPosition = position;
				// Any other sourceClass value updates the marks and position but notifies no
				// activity; context must be the matching activity type or the cast throws.
				if (sourceClass.equals("ResourcecarActivity")) {
					((CarMileageActivity) context).setcarnumberEditText(tv.getText().toString());
				} else if(sourceClass.equals("ResourceoilActivity")){					
					((CarOilActivity) context).setcarnumberEditText(tv.getText().toString());
				}
			}
		});
		vgList.add(layout);
		if (rowview == null) {
			rowview = convertView;
		}
		return rowview;
	}

	/**
	 * attList must be an ArrayList and defaulcarnumber non-null; the last equal entry wins, e.g.
	 * [A, B, A] with A selects 2, and with no match the old position stays.
	 */
	public void changeList(List<String> attList, String defaulcarnumber) {
		this.coll = attList;
		int i = 0;
		for (String carnumber : (ArrayList<String>) coll) {
			if (defaulcarnumber.equals(carnumber)) {
				selectPosition = i;
			}
			i++;
		}
		this.notifyDataSetChanged();
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public int getSelectPosition() {
		return selectPosition;
	}
}
