// Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment (only what the
// app calls), a support-v4 Fragment placed in layouts with <fragment android:name=...>. Its view is
// a scrolling list in which the GoogleMap stand-in writes its camera and markers as text.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(inflater.getContext());
		scroll.setBackgroundColor(0xFFE6EFD8);
		LinearLayout list = new LinearLayout(inflater.getContext());
		list.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(list);
		map = new GoogleMap(list);
		return scroll;
	}

	/** The map, once the view is made (a <fragment> in a layout makes it while being inflated). */
	public GoogleMap getMap() {
		return map;
	}
}
