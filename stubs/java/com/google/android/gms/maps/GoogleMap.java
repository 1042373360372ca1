// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (only what the app
// calls). A plain map without tiles: it writes into the list SupportMapFragment shows. The first
// row tells the camera (centre, zoom) and whether the own-location layer is on; each marker added
// is a further row with its icon, title, snippet and position; clear() removes the marker rows.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public final class GoogleMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final LinearLayout list;
	private final TextView cameraRow;
	private CameraUpdate camera;
	private boolean myLocationEnabled = false;

	GoogleMap(LinearLayout list) {
		this.list = list;
		cameraRow = row();
		list.addView(cameraRow);
		showCamera();
	}

	private TextView row() {
		TextView tv = new TextView(list.getContext());
		int pad = (int) (8 * list.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad / 2, pad, pad / 2);
		tv.setTextColor(Color.BLACK);
		tv.setCompoundDrawablePadding(pad);
		return tv;
	}

	private void showCamera() {
		String text = camera == null ? "地圖"
				: String.format(Locale.US, "地圖中心 %.5f, %.5f　縮放 %.0f", camera.target.latitude, camera.target.longitude, camera.zoom);
		cameraRow.setText(myLocationEnabled ? text + "（顯示我的位置）" : text);
	}

	public void setMyLocationEnabled(boolean enabled) {
		// No permission check here, unlike Play services, which throws SecurityException when the
		// app lacks location permission.
		myLocationEnabled = enabled;
		showCamera();
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
		showCamera();
	}

	/** No tiles to animate over: the camera moves at once. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public Marker addMarker(MarkerOptions options) {
		TextView tv = row();
		String text = options.getTitle() == null ? "" : options.getTitle();
		if (options.getSnippet() != null) {
			text += "\n" + options.getSnippet();
		}
		if (options.getPosition() != null) {
			text += String.format(Locale.US, "\n(%.5f, %.5f)", options.getPosition().latitude, options.getPosition().longitude);
		}
		tv.setText(text);
		if (options.getIcon() != null) {
			Drawable icon = options.getIcon().toDrawable(list.getContext());
			int size = (int) (24 * list.getResources().getDisplayMetrics().density);
			icon.setBounds(0, 0, size, size);
			tv.setCompoundDrawables(icon, null, null, null);
		}
		list.addView(tv);
		// The returned Marker is not linked to its row, so changing it changes nothing shown,
		// unlike a Play services marker.
		return new Marker();
	}

	public void clear() {
		list.removeViews(1, list.getChildCount() - 1);
	}
}
