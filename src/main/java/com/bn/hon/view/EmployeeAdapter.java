/*
 * Shows Employee names as selectable rows, marking the row at selectPosition with an image.
 * getView binds each row, stores its container in vgList and attaches a click handler that clears
 * every stored mark, marks the tapped row, stores its position and may pass the name to the
 * hosting activity. changeList replaces the data and re-selects by name. selectPosition starts at
 * 0.
 */
package com.bn.hon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.hon.activity.SearchWithDateActivity;
import com.bn.hon.collection.Employee;
import com.bn.honjayCCA.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeeAdapter extends MyAdapter {
	protected List<ViewGroup> vgList = new ArrayList<ViewGroup>();
	private Context context;
	private int textSize = 25;
	private int selectPosition;
	private String sourceClass;

	public EmployeeAdapter(Context ctx, List coll, String sourceClass) {
		super(ctx, coll);
		this.context = ctx;
		this.sourceClass = sourceClass;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowview = null;
		// coll must hold Employee objects; the row shows getEmployee().
		Employee vo = (Employee) coll.get(position);
		TextView employee;
		ImageView imgv_select;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowview = layoutInflater.inflate(R.layout.listitem_employee,
					parent, false);
			layout = (ViewGroup) rowview
					.findViewById(R.id.emp_spinnerProcessList);
			employee = (TextView) rowview
					.findViewById(R.id.emp_tv_spinnerProcessList);
			imgv_select = (ImageView) rowview
					.findViewById(R.id.emp_imgv_spinnerProcessList);
		} else {
			layout = (ViewGroup) convertView
					.findViewById(R.id.emp_spinnerProcessList);
			employee = (TextView) convertView
					.findViewById(R.id.emp_tv_spinnerProcessList);
			imgv_select = (ImageView) convertView
					.findViewById(R.id.emp_imgv_spinnerProcessList);
		}
		employee.setText(vo.getEmployee());
		employee.setTextSize(textSize);
		if (selectPosition == position) {
			imgv_select.setVisibility(View.VISIBLE);
		} else {
			imgv_select.setVisibility(View.GONE);
		}
		// The listener captures this binding's position, so a reused row reports the position it
		// now shows.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				for (ViewGroup vg : vgList) {
					ImageView imgv = (ImageView) vg
							.findViewById(R.id.emp_imgv_spinnerProcessList);
					// INVISIBLE keeps the mark's space, while binding uses GONE.
					imgv.setVisibility(View.INVISIBLE);
				}
				ImageView imgv_select = (ImageView) view
						.findViewById(R.id.emp_imgv_spinnerProcessList);
				imgv_select.setVisibility(View.VISIBLE);
				TextView tv = (TextView) view
						.findViewById(R.id.emp_tv_spinnerProcessList);
				EmployeeAdapter.this.selectPosition = position;
				// The name reaches the activity only when sourceClass equals the literal
				// "SearchWithDataActivity"; context is then cast to SearchWithDateActivity, and
				// any other value updates the marks and position alone.
				if (sourceClass.equals("SearchWithDataActivity")) {
					((SearchWithDateActivity) context).setemployeeEditText(tv
							.getText().toString());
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
	 * attList must be an ArrayList and defaulemployee non-null; the last Employee whose name
	 * equals it is selected, and with no match the old position stays.
	 */
	public void changeList(List<Employee> attList, String defaulemployee) {
		this.coll = attList;
		int i = 0;
		for (Employee employee : (ArrayList<Employee>) coll) {
			if (defaulemployee.equals(employee.getEmployee())) {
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
