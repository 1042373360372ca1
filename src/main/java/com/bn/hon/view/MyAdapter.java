package com.bn.hon.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: holds the data list (coll), the context (ctx) and the row container
 * the subclasses bind (layout). Count, item and id are read from coll.
 */
public abstract class MyAdapter extends BaseAdapter {
	protected List coll;
	protected Context ctx;
	protected ViewGroup layout;

	public MyAdapter(Context ctx, List coll) {
		this.ctx = ctx;
		this.coll = coll;
	}

	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
