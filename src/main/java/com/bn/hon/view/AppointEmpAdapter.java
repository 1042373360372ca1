package com.bn.hon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.hon.collection.Employee;
import com.bn.honjayCCA.R;

import java.util.List;

/**
 * Multi-choice list of employees to appoint. Each row's tag is its ViewHolder, so a tap can swap
 * the check image without rebinding.
 */
public class AppointEmpAdapter extends MyAdapter {
	private Context context;
	private int resource;
	private int textSize = 20;

	public AppointEmpAdapter(Context context, int resource, List<Employee> coll) {
		super(context, coll);
		this.context = context;
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Employee employee = (Employee) coll.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resource, parent, false);
			viewHolder = new ViewHolder(
					(TextView) convertView.findViewById(R.id.tv_employee),
					(ImageView) convertView.findViewById(R.id.imgv_select));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_employee.setText(employee.getEmployee());
		viewHolder.tv_employee.setTextSize(textSize);
		// Set on every bind because a recycled row keeps the previous background.
		if (employee.isSelected()) {
			viewHolder.getImgv_select().setBackgroundResource(R.drawable.checked);
		} else {
			viewHolder.getImgv_select().setBackgroundResource(R.drawable.checkbg);
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_employee;
		private ImageView imgv_select;

		public ViewHolder(TextView tv_employee, ImageView imgv_select) {
			this.tv_employee = tv_employee;
			this.imgv_select = imgv_select;
		}

		public ImageView getImgv_select() {
			return imgv_select;
		}
	}

	@Override
	public Employee getItem(int position) {
		return (Employee) coll.get(position);
	}

	/**
	 * Returns the list the adapter uses, with each employee's current selection.
	 */
	public List<Employee> getAllData() {
		return coll;
	}

	/**
	 * 改变数据源
	 */
	public void changeList(List<Employee> attList) {
		this.coll = attList;
		this.notifyDataSetChanged();
	}
}
