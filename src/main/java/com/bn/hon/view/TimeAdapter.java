/*
 * Shows a list of AlarmTime entries with their display names and a mark on the selected row, and
 * tracks which alarm time the user picked. Selection works as in a single-choice list: getView
 * marks the row at selectPosition. A click on a row hides the mark in every row remembered in
 * vgList, shows it in the clicked one, and stores the position and that entry's alarm time.
 * changeList replaces the entries and preselects the one matching a default time.
 */
package com.bn.hon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.hon.collection.AlarmTime;
import com.bn.honjayCCA.R;

import java.util.ArrayList;
import java.util.List;

/**
 * TimeAdapter Class
 */
public class TimeAdapter extends MyAdapter {

	private String sourceClass;
	private int textSize = 25;

	/**
	 * Starts at 0, so the first row is marked until changeList or a click sets another.
	 */
	private int selectPosition;

	/**
	 * Alarm time of the last clicked entry; changeList does not update it, so it stays "30" until
	 * a click.
	 */
	private String alarmtime = "30";

	protected List<ViewGroup> vgList = new ArrayList<ViewGroup>();

	private Context context;

	public TimeAdapter(Context context, List coll, String sourceClass) {
		super(context, coll);
		this.context = context;
		this.sourceClass = sourceClass;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final AlarmTime at = (AlarmTime) coll.get(position);

		final TextView timepicker;

		final ImageView imgv_select;

		View rowview = null;
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowview = inflater.inflate(R.layout.listitem_time, parent,
					false);

			layout = (ViewGroup) rowview
					.findViewById(R.id.time_spinnerProcessList);

			timepicker = (TextView) rowview
					.findViewById(R.id.time_tv_spinnerProcessList);

			imgv_select = (ImageView) rowview
					.findViewById(R.id.time_imgv_spinnerProcessList);

		} else {
			layout = (ViewGroup) convertView
					.findViewById(R.id.time_spinnerProcessList);

			timepicker = (TextView) convertView
					.findViewById(R.id.time_tv_spinnerProcessList);

			imgv_select = (ImageView) convertView
					.findViewById(R.id.time_imgv_spinnerProcessList);

		}

		timepicker.setText(at.getShowtimename());
		timepicker.setTextSize(textSize);

		if (selectPosition == position) {
			imgv_select.setVisibility(View.VISIBLE);
		} else {
			imgv_select.setVisibility(View.GONE);
		}

		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				for (ViewGroup vg : vgList) {
					ImageView imgv_select = (ImageView) vg
							.findViewById(R.id.time_imgv_spinnerProcessList);
					imgv_select.setVisibility(View.INVISIBLE);
				}

				ImageView imgv_select = (ImageView) arg0
						.findViewById(R.id.time_imgv_spinnerProcessList);
				imgv_select.setVisibility(View.VISIBLE);

				selectPosition = position;

				alarmtime = at.getAlarmtime();

			}
		});

		vgList.add(layout);

		if (rowview == null)
			rowview = convertView;

		return rowview;
	}

	public void changeList(List<AlarmTime> attList,String deftime) {
		this.coll = attList;
		int i = 0;
		// The cast requires attList to be an ArrayList; any other List type throws
		// ClassCastException.
		for (AlarmTime alarmtime : (ArrayList<AlarmTime>) coll) {
			// The last match wins and no match keeps the old selection: for times 10, 30, 60 with
			// deftime "30", selectPosition becomes 1. A null deftime throws.
			if (deftime.equals(alarmtime.getAlarmtime())) {
				selectPosition = i;
			}
			i++;
		}

		//Refresh list view.
		notifyDataSetChanged();
	}


	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public int getSelectPosition() {
		return this.selectPosition;
	}

	public String getAlarmtime() {
		return alarmtime;
	}

}
