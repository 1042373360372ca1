/*
 * Base screen that the app's activities extend, giving them location, navigation, a loading dialog
 * and list sizing. On each resume, if GPS or network location is on, it asks for updates from the
 * best enabled provider and copies the last known position into La and Lo as strings. The listener
 * callbacks are empty, so these fields change only on a resume. Updates are removed on pause. The
 * navigation helpers differ only in whether the current screen is finished.
 */
package com.bn.hon.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class BasicActivity extends Activity implements LocationListener{

	protected static final String IP_ADDRESS = "www.vendor.example/service";
	/**
	 * Decimal strings of latitude and longitude. They stay null until a resume finds a last known
	 * location, and a later resume with no location keeps the old values.
	 */
	protected String La, Lo;
	/**
	 * Assigned only when a provider is enabled, which is why onPause checks it for null.
	 */
	private LocationManager mgr;
	private String best;
	protected ProgressDialog loadingDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void onResume(){
		super.onResume();
				
		LocationManager status = (LocationManager) (this.getSystemService(Context.LOCATION_SERVICE));
 		
		if(status.isProviderEnabled(LocationManager.GPS_PROVIDER) || status.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{   //如果gps或網路定位開啟，更新位置
			mgr = (LocationManager) getSystemService(LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			// Empty Criteria with enabledOnly true picks any enabled provider.
			best = mgr.getBestProvider(criteria, true);
			mgr.requestLocationUpdates(best, 1000, 1, this);
			Location location = mgr.getLastKnownLocation(best);
			if (location != null) {
				this.La = Double.toString(location.getLatitude());
				this.Lo = Double.toString(location.getLongitude());
			}
		}
	}
		
	@Override
	protected void onPause() {
		super.onPause();
		if (mgr != null) {
			// Pairs with the request made in onResume, so no listener stays registered while the
			// screen is paused.
			mgr.removeUpdates(this);
		}
    }
	
	@Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public void onProviderDisabled(String provider) {
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	public void toActivity(Class<? extends Activity> toClass) {
		
		Intent i = new Intent(this, toClass);
		startActivity(i);
		// Finishing removes this screen from the back stack, whereas toActivityNoFinish keeps it.
		finish();
	}
	
	public void toActivityNoFinish(Class<? extends Activity> toClass) {
		
		Intent i = new Intent(this, toClass);
		startActivity(i);
	}
	
	/**
	 * loading
	 */
	protected void loading(Context mContext){
		// Only the most recent dialog is kept here for closeLoading to dismiss.
		loadingDialog = ProgressDialog.show(mContext, "請稍候", "資料傳送中！");
	}

	/**
	 * closeLoading
	 */
	protected void closeLoading(){
		if (loadingDialog != null) 
			loadingDialog.dismiss();
	}
	
	/**
	 * Sizes the list to exactly showCount rows. Precondition: showCount must not exceed the
	 * adapter's item count, because getView is called for each index below it.
	 */
	public void setListHight(ListView lv, int showCount){

		ListAdapter adapter = lv.getAdapter();
		int totalHeight = 0;

		for (int i = 0; i < showCount; i++) {

			View listItem = adapter.getView(i, null, lv);
			// Zero width and height specs are UNSPECIFIED, so each row reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		int dividerHeight = 0;

		if (lv.getDividerHeight() != -1)
			dividerHeight = lv.getDividerHeight();

		ViewGroup.LayoutParams params = lv.getLayoutParams();
		// Example: three rows of 40 px and a 1 px divider give 40*3 + 1*2 = 122, whatever the
		// list's length: dividers are counted from showCount, as the rows are.
		params.height = totalHeight + dividerHeight * Math.max(showCount - 1, 0);
		lv.setLayoutParams(params);
	}
	
}
