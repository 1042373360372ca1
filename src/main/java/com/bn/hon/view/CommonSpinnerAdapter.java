/*
 * Shows string entries as selectable rows, marking the row at selectPosition with an image.
 * getView binds each row, keeps its container in vgList and attaches a click handler that clears
 * the mark on every kept row, marks the tapped one and passes its text and the isCountie flag to
 * the activity named by sourceClass. changeList sets both the data and isCountie, so the flag
 * handed on comes from the latest call; it stays false until then.
 */
package com.bn.hon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.hon.activity.HistoryLookUpActivity;
import com.bn.hon.activity.SearchWithAddrActivity;
import com.bn.honjayCCA.R;

import java.util.ArrayList;
import java.util.List;

public class CommonSpinnerAdapter extends MyAdapter {
	/**
	 * Grows by one container per getView call, so the click loop reaches every row bound so far.
	 */
	protected List<ViewGroup> vgList = new ArrayList<ViewGroup>();
	private Context context;
	private int textSize = 20;
	private int selectPosition;
	private String sourceClass;
	private boolean isCountie = false;

	/**
	 * 
	 * @param ctx
	 * @param attList
	 * @param sourceClass
	 *            来源类
	 */
	public CommonSpinnerAdapter(Context ctx, List attList, String sourceClass) {
		super(ctx, attList);
		this.context = ctx;
		this.sourceClass = sourceClass;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowview = null;
		// coll must hold Strings, or this cast throws.
		String vo = (String) coll.get(position);
		TextView tv_process;
		ImageView imgv_select;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowview = layoutInflater.inflate(R.layout.list_spinner_process,
					parent, false);
			layout = (ViewGroup) rowview
					.findViewById(R.id.linl_spinnerProcessList);
			tv_process = (TextView) rowview
					.findViewById(R.id.tv_spinnerProcessList_processKind);
			imgv_select = (ImageView) rowview
					.findViewById(R.id.imgv_spinnerProcessList_select);
		} else {
			layout = (ViewGroup) convertView
					.findViewById(R.id.linl_spinnerProcessList);
			tv_process = (TextView) convertView
					.findViewById(R.id.tv_spinnerProcessList_processKind);
			imgv_select = (ImageView) convertView
					.findViewById(R.id.imgv_spinnerProcessList_select);
		}
		tv_process.setText(vo);
		tv_process.setTextSize(textSize);
		if (selectPosition == position) {
			imgv_select.setVisibility(View.VISIBLE);
		} else {
			imgv_select.setVisibility(View.GONE);
		}
		// position is captured at bind time, so a reused row's replaced listener reports the
		// position it currently shows.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				for (ViewGroup vg : vgList) {
					ImageView imgv = (ImageView) vg
							.findViewById(R.id.imgv_spinnerProcessList_select);
					// INVISIBLE keeps the mark's space, while binding uses GONE.
					imgv.setVisibility(View.INVISIBLE);
				}
				ImageView imgv_select = (ImageView) view
						.findViewById(R.id.imgv_spinnerProcessList_select);
				imgv_select.setVisibility(View.VISIBLE);
				TextView tv = (TextView) view
						.findViewById(R.id.tv_spinnerProcessList_processKind);
				CommonSpinnerAdapter.this.selectPosition = position;
				// Other sourceClass values change the marks and position without telling any
				// activity; context must match the named activity type or the cast throws.
				if (sourceClass.equals("SearchWithAddrActivity")) {
					((SearchWithAddrActivity) context)
							.changeCountiesAndDist(tv.getText().toString(),
									isCountie);
				} else if (sourceClass.equals("HistoryLookUpActivity")) {
					((HistoryLookUpActivity) context)
							.changeCountiesAndDist(tv.getText().toString(),
									isCountie);
				}
			}
		});
		vgList.add(layout);
		// A reused row returns convertView itself as the row view.
		if (rowview == null) {
			return convertView;
		}
		return rowview;
	}

	/**
	 * Replaces the data and isCountie, then ticks the last entry equal to defaultName. With no
	 * match, the old position stays. attList must be an ArrayList and defaultName non-null.
	 */
	public void changeList(List<String> attList, String defaultName,
			boolean isCountie) {
		this.coll = attList;
		this.isCountie = isCountie;
		int i = 0;
		for (String name : (ArrayList<String>) coll) {
			if (defaultName.equals(name)) {
				selectPosition = i;
			}
			i++;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Does not refresh the list; marks change only on the next bind.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

}
