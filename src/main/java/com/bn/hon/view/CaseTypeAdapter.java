/*
 * Binds CaseType items to rows that show the type name and a check image, reusing rows through a
 * ViewHolder stored as the view's tag. The checked background goes on the row at selectPosition,
 * which starts at -1, so no row is checked at first. Selection is set from outside, either
 * directly or by matching a name in compareselection; the adapter attaches no click handling of
 * its own.
 */
package com.bn.hon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.hon.collection.CaseType;
import com.bn.honjayCCA.R;

import java.util.List;

/**
 * 案件类型ListView Adapter
 * 
 */
public class CaseTypeAdapter extends MyAdapter {
	private Context context;
	/**
	 * Each adapter keeps the inflater of its own context.
	 */
	private LayoutInflater inflater = null;
	private int textSize = 20;
	private int selectPosition = -1;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param coll
	 */
	public CaseTypeAdapter(Context context, List coll) {
		super(context, coll);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CaseType caseType = (CaseType) coll.get(position);
		TextView typename;
		ImageView imgv_select;
		if (convertView == null) {
			// No parent is passed, so the row is inflated unattached; its text and image views are
			// looked up once and cached in the tag.
			convertView = inflater.inflate(R.layout.listitem_casetype, null);
			typename = (TextView) convertView.findViewById(R.id.tv_typename);
			imgv_select = (ImageView) convertView
					.findViewById(R.id.imgv_select);
			convertView.setTag(new ViewHolder(typename, imgv_select));
		} else {
			// Every row this adapter inflates gets a ViewHolder tag, so the cast holds for the
			// recycled rows it produced.
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			typename = viewHolder.getTv_typename();
			imgv_select = viewHolder.getImgv_select();
		}

		if (selectPosition == position) {
			imgv_select.setBackgroundResource(R.drawable.checked);
		} else {
			imgv_select.setBackgroundResource(R.drawable.checkbg);
		}
		// 名称
		typename.setText(caseType.getTypename());
		typename.setTextSize(textSize);
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_typename;
		private ImageView imgv_select;

		public ViewHolder(TextView tv_typename, ImageView imgv_select) {
			super();
			this.tv_typename = tv_typename;
			this.imgv_select = imgv_select;
		}

		public TextView getTv_typename() {
			return tv_typename;
		}

		public void setTv_typename(TextView tv_typename) {
			this.tv_typename = tv_typename;
		}

		public ImageView getImgv_select() {
			return imgv_select;
		}

		public void setImgv_select(ImageView imgv_select) {
			this.imgv_select = imgv_select;
		}
	}

	/**
	 * Replaces the data and checks the last item whose type name equals defstr, e.g. names [A, B,
	 * A] with defstr A check 2; with no match the old position stays, and a null defstr throws.
	 */
	public void compareselection(List<CaseType> attList, String defstr) {
		this.coll = attList;
		int i = 0;
		for (CaseType caseType : (List<CaseType>) coll) {
			if (defstr.equals(caseType.getTypename())) {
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
	public void changeList(List<CaseType> attList) {
		this.coll = attList;
		this.notifyDataSetChanged();
	}

	/**
	 * Does not notify the list, so the new check shows only when rows are next bound.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public int getSelectPosition() {
		return selectPosition;
	}
}
