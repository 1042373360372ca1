// Stand-in for the Bluetooth LE library's uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice
// (only what the app calls): one LE scan result, i.e. the device, its signal strength, the raw
// advertisement (scan record) and when it was seen.
package uk.co.alt236.bluetoothlelib.device;

import android.bluetooth.BluetoothDevice;

public class BluetoothLeDevice {

	private final BluetoothDevice device;
	/**
	 * The rssi and timestamp are stored but never given out, where the library offers getRssi and
	 * getTimestamp.
	 */
	private final int rssi;
	private final byte[] scanRecord;
	private final long timestamp;

	public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
		this.device = device;
		this.rssi = rssi;
		this.scanRecord = scanRecord;
		this.timestamp = timestamp;
	}

	/** The device's hardware address, which tells scan results of different devices apart. */
	public String getAddress() {
		return device.getAddress();
	}

	public byte[] getScanRecord() {
		return scanRecord;
	}
}
