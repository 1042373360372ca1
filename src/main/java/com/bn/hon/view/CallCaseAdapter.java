package com.bn.hon.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bn.hon.activity.ResourceCalendarDetailActivity;
import com.bn.hon.activity.ResourceDetailActivity;
import com.bn.hon.activity.ResourceHisDetailActivity;
import com.bn.hon.collection.CallCase;
import com.bn.honjayCCA.R;

import java.util.List;

/**
 * 案件ListView Adapter. A tap opens the case (its lno as the "rgid" extra) in the detail screen
 * that fits the list named by sourceClass.
 */
public class CallCaseAdapter extends MyAdapter {
	private Context context;
	private String sourceClass;

	public CallCaseAdapter(Context context, List<CallCase> coll, String sourceClass) {
		super(context, coll);
		this.context = context;
		this.sourceClass = sourceClass;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CallCase callCase = (CallCase) coll.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listitem_callcase, parent, false);
			viewHolder = new ViewHolder(
					(TextView) convertView.findViewById(R.id.tv_callcase_lno),
					(TextView) convertView.findViewById(R.id.tv_callcase_custabbr),
					(TextView) convertView.findViewById(R.id.tv_callcase_date),
					(TextView) convertView.findViewById(R.id.tv_callcase_remark));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_lno.setText(callCase.getLno());
		viewHolder.tv_custabbr.setText(callCase.getCustabbr());
		viewHolder.tv_date.setText(callCase.getDate());
		viewHolder.tv_remark.setText(callCase.getRemark());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Class detail;
				// The history lists open the history detail, the date search the calendar detail.
				if (sourceClass.equals("Callcasehistory")
						|| sourceClass.equals("HistoryLookUpActivity")) {
					detail = ResourceHisDetailActivity.class;
				} else if (sourceClass.equals("SearchWithDateActivity")) {
					detail = ResourceCalendarDetailActivity.class;
				} else {
					detail = ResourceDetailActivity.class;
				}
				Log.i("ruby", "open case " + callCase.getLno() + " from " + sourceClass);
				Bundle bundle = new Bundle();
				bundle.putString("rgid", callCase.getLno());
				Intent intent = new Intent(context, detail);
				intent.putExtras(bundle);
				((Activity) context).startActivityForResult(intent, 0);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_lno;
		private TextView tv_custabbr;
		private TextView tv_date;
		private TextView tv_remark;

		public ViewHolder(TextView tv_lno, TextView tv_custabbr, TextView tv_date,
				TextView tv_remark) {
			this.tv_lno = tv_lno;
			this.tv_custabbr = tv_custabbr;
			this.tv_date = tv_date;
			this.tv_remark = tv_remark;
		}
	}

	/**
	 * 改变数据源
	 */
	public void changeList(List<CallCase> attList) {
		this.coll = attList;
		this.notifyDataSetChanged();
	}
}
