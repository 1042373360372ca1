package com.bn.hon.util;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.util.Log;

/**
 * Starts and stops the platform LE scan for one callback.
 */
public class BluetoothLeScanner {
	private final Handler mHandler = new Handler();
	private final BluetoothAdapter.LeScanCallback mLeScanCallback;
	private final BluetoothUtils mBluetoothUtils;

	public BluetoothLeScanner(BluetoothAdapter.LeScanCallback leScanCallback, BluetoothUtils bluetoothUtils) {
		mLeScanCallback = leScanCallback;
		mBluetoothUtils = bluetoothUtils;
	}

	/**
	 * enable starts the scan, and a duration above 0 stops it that many milliseconds later;
	 * !enable stops it. Without Bluetooth nothing happens.
	 */
	public void scanLeDevice(final int duration, final boolean enable) {
		final BluetoothAdapter adapter = mBluetoothUtils.getBluetoothAdapter();
		if (adapter == null) {
			return;
		}
		if (enable) {
			if (duration > 0) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						adapter.stopLeScan(mLeScanCallback);
					}
				}, duration);
			}
			Log.i("ruby", "startLeScan");
			adapter.startLeScan(mLeScanCallback);
		} else {
			adapter.stopLeScan(mLeScanCallback);
		}
	}
}
