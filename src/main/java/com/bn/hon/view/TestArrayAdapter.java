package com.bn.hon.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.bn.honjayCCA.R;

/**
 * Spinner adapter over a string array; each entry is one dark text row.
 */
public class TestArrayAdapter extends ArrayAdapter<String> {

	public TestArrayAdapter(Context context, String[] objects) {
		super(context, R.layout.listitem_spinner_text, objects);
	}
}
