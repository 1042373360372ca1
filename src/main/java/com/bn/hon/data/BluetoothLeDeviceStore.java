package com.bn.hon.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.easycursor.objectcursor.EasyObjectCursor;

/**
 * The devices seen since the last clear, one per address, the latest report kept.
 */
public class BluetoothLeDeviceStore {
	private final Map<String, BluetoothLeDevice> mDeviceMap = new LinkedHashMap<String, BluetoothLeDevice>();

	public synchronized void addDevice(BluetoothLeDevice device) {
		mDeviceMap.put(device.getAddress(), device);
	}

	public synchronized void clear() {
		mDeviceMap.clear();
	}

	public synchronized EasyObjectCursor<BluetoothLeDevice> getDeviceCursor() {
		return new EasyObjectCursor<BluetoothLeDevice>(new ArrayList<BluetoothLeDevice>(mDeviceMap.values()));
	}
}
