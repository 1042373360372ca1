package com.bn.hon.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Bluetooth state for an activity, and the request to turn it on.
 */
public class BluetoothUtils {
	private final static int REQUEST_ENABLE_BT = 1;

	private final Activity mActivity;
	private final BluetoothAdapter mBluetoothAdapter;

	public BluetoothUtils(Activity activity) {
		mActivity = activity;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * Null when the device has no Bluetooth.
	 */
	public BluetoothAdapter getBluetoothAdapter() {
		return mBluetoothAdapter;
	}

	public boolean isBluetoothOn() {
		return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
	}

	public boolean isBluetoothLeSupported() {
		return mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public void askUserToEnableBluetoothIfNeeded() {
		if (isBluetoothLeSupported() && mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			mActivity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
	}
}
