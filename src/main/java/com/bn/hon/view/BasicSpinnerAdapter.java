package com.bn.hon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bn.honjayCCA.R;

import java.util.List;

/**
 * Spinner adapter over a list of strings, one text row each. getItem gives the string, so the
 * spinner's selected item reads as its text. sourceClass only names the caller.
 */
public class BasicSpinnerAdapter extends MyAdapter {
	private Context context;

	public BasicSpinnerAdapter(Context ctx, List<String> attList, String sourceClass) {
		super(ctx, attList);
		this.context = ctx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.listitem_spinner_text,
					parent, false);
		}
		((TextView) convertView).setText((String) coll.get(position));
		return convertView;
	}
}
