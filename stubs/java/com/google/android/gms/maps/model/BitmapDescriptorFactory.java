// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptorFactory
// (only what the app calls). Hues are HSV degrees.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	public static final float HUE_RED = 0f;

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId, 0f);
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(0, hue);
	}
}
