// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil
// (only what the app calls). The stand-in services are part of the app, so they are always there.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		// Always SUCCESS here, unlike Play services, which checks the services installed on the
		// device.
		return ConnectionResult.SUCCESS;
	}

	/** Nothing the user could install or update would change the stand-in, so no error is recoverable. */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google 服務無法使用（錯誤碼 " + errorCode + "）")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
