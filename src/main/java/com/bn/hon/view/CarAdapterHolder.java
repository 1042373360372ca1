/*
 * Plain holder pairing a row's container ViewGroup with its car-number TextView, each set and read
 * through its own accessor pair.
 */
package com.bn.hon.view;

import android.view.ViewGroup;
import android.widget.TextView;

public class CarAdapterHolder {
	private ViewGroup layout;
	private TextView carnumber;

	public TextView getCarnumber() {
		return carnumber;
	}

	public void setCarnumber(TextView carnumber) {
		this.carnumber = carnumber;
	}

	public ViewGroup getLayout() {
		return layout;
	}

	public void setLayout(ViewGroup layout) {
		this.layout = layout;
	}
}
