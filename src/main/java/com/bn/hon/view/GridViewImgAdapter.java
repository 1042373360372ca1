/*
 * Fills a grid with image-only cells, one per MainBtnItem, showing just its icon; no click
 * handling or title is set here.
 */
package com.bn.hon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bn.hon.collection.MainBtnItem;
import com.bn.honjayCCA.R;

import java.util.List;

/**
 * MainActivity GridView Adapter
 * 
 */
public class GridViewImgAdapter extends MyAdapter {
	public Bitmap micro;
	private Context context;
	private LayoutInflater mLayoutInflater;

	/**
	 * 构造方法
	 * 
	 * @param coll
	 */
	public GridViewImgAdapter(Context ctx, List coll) {
		super(ctx, coll);
		this.context = ctx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// coll must hold MainBtnItem objects.
		MainBtnItem mbi = (MainBtnItem) coll.get(position);
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh cell is inflated on every call and convertView is ignored, so no cell is reused.
		View v = mLayoutInflater.inflate(R.layout.gridview_img, parent, false);
		ImageView imgView = (ImageView) v.findViewById(R.id.imgView);
		imgView.setImageResource(mbi.getIcon());
		return v;
	}
}
