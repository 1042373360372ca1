/*
 * Binds CustomerInfo records to rows that show name, telephone, mobile and address, with a check
 * image on the row at selectPosition. Rows are reused through a ViewHolder kept as each view's
 * tag, so the five child views are looked up once per inflated row. selectPosition starts at -1,
 * leaving every row unchecked until it is set directly or by a name match in compareselection; the
 * adapter adds no click handling itself.
 */
package com.bn.hon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.hon.collection.CustomerInfo;
import com.bn.honjayCCA.R;

import java.util.List;

/**
 * 客户ListView Adapter
 * 
 */
public class CustomerAdapter extends MyAdapter {
	private Context context;
	/**
	 * Each adapter keeps the inflater of its own context.
	 */
	private LayoutInflater inflater = null;
	private int textSize = 15;
	private int selectPosition = -1;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param coll
	 */
	public CustomerAdapter(Context context, List coll) {
		super(context, coll);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CustomerInfo customerInfo = (CustomerInfo) coll.get(position);
		TextView cusname;
		TextView custel;
		TextView cusphone;
		TextView cusaddr;
		ImageView imgv_select;
		if (convertView == null) {
			// Inflated without a parent; the five looked-up views are then cached in the tag for
			// later reuse.
			convertView = inflater.inflate(R.layout.listitem_customer, null);
			cusname = (TextView) convertView.findViewById(R.id.tv_cusname);
			custel = (TextView) convertView.findViewById(R.id.tv_custel);
			cusphone = (TextView) convertView.findViewById(R.id.tv_cusphone);
			cusaddr = (TextView) convertView.findViewById(R.id.tv_cusaddr);
			imgv_select = (ImageView) convertView
					.findViewById(R.id.imgv_select);
			convertView.setTag(new ViewHolder(cusname, custel, cusphone,
					cusaddr, imgv_select));
		} else {
			// Every row this adapter inflates gets a ViewHolder tag, so the cast holds for the
			// recycled rows it produced.
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			cusname = viewHolder.getTv_cusname();
			custel = viewHolder.getTv_custel();
			cusphone = viewHolder.getTv_cusphone();
			cusaddr = viewHolder.getTv_cusaddr();
			imgv_select = viewHolder.getImgv_select();
		}

		// Both branches set a background, so a recycled row never keeps the check from its
		// previous position.
		if (selectPosition == position) {
			imgv_select.setBackgroundResource(R.drawable.checked);
		} else {
			imgv_select.setBackgroundResource(R.drawable.checkbg);
		}
		// 客户名
		cusname.setText(customerInfo.getCusname());
		// All four fields use the same textSize of 15.
		cusname.setTextSize(textSize);
		// 电话
		custel.setText(customerInfo.getCustel());
		custel.setTextSize(textSize);
		// 手机
		cusphone.setText(customerInfo.getCusponhe());
		cusphone.setTextSize(textSize);
		// 地址
		cusaddr.setText(customerInfo.getCusaddr());
		cusaddr.setTextSize(textSize);
		return convertView;
	}

	/**
	 * Inner, non-static class, so each holder also references its adapter; it groups the row's
	 * child views for getView.
	 */
	public class ViewHolder {
		private TextView tv_cusname;
		private TextView tv_custel;
		private TextView tv_cusphone;
		private TextView tv_cusaddr;
		private ImageView imgv_select;

		public ViewHolder(TextView tv_cusname, TextView tv_custel,
				TextView tv_cusphone, TextView tv_cusaddr, ImageView imgv_select) {
			super();
			this.tv_cusname = tv_cusname;
			this.tv_custel = tv_custel;
			this.tv_cusphone = tv_cusphone;
			this.tv_cusaddr = tv_cusaddr;
			this.imgv_select = imgv_select;
		}

		public TextView getTv_cusname() {
			return tv_cusname;
		}

		public void setTv_cusname(TextView tv_cusname) {
			this.tv_cusname = tv_cusname;
		}

		public TextView getTv_custel() {
			return tv_custel;
		}

		public void setTv_custel(TextView tv_custel) {
			this.tv_custel = tv_custel;
		}

		public TextView getTv_cusphone() {
			return tv_cusphone;
		}

		public void setTv_cusphone(TextView tv_cusphone) {
			this.tv_cusphone = tv_cusphone;
		}

		public TextView getTv_cusaddr() {
			return tv_cusaddr;
		}

		public void setTv_cusaddr(TextView tv_cusaddr) {
			this.tv_cusaddr = tv_cusaddr;
		}

		public ImageView getImgv_select() {
			return imgv_select;
		}

		public void setImgv_select(ImageView imgv_select) {
			this.imgv_select = imgv_select;
		}
	}

	/**
	 * Replaces the data and checks the last customer whose name equals defstr, e.g. names [A, B,
	 * A] with defstr A check 2; with no match the old position stays, and a null defstr throws.
	 */
	public void compareselection(List<CustomerInfo> attList, String defstr) {
		this.coll = attList;
		int i = 0;
		for (CustomerInfo customerInfo : (List<CustomerInfo>) coll) {
			if (defstr.equals(customerInfo.getCusname())) {
				selectPosition = i;
			}
			i++;

		}
		this.notifyDataSetChanged();

	}

	/**
	 * 改变数据源
	 * 
	 * @param attList
	 */
	public void changeList(List<CustomerInfo> attList) {
		// selectPosition is left as it was, so the check stays on the same index of the new list,
		// or on no row if that index is past its end.
		this.coll = attList;
		this.notifyDataSetChanged();
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public int getSelectPosition() {
		return selectPosition;
	}
}
