// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor: a marker
// image, either a drawable resource or a coloured dot of the given hue.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public final class BitmapDescriptor {

	private final int resId;
	private final float hue;

	BitmapDescriptor(int resId, float hue) {
		this.resId = resId;
		this.hue = hue;
	}

	/** The image, for the stand-in map's list. */
	public Drawable toDrawable(Context context) {
		if (resId != 0) {
			return context.getDrawable(resId);
		}
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(Color.HSVToColor(new float[] { hue, 1f, 1f }));
		return dot;
	}
}
