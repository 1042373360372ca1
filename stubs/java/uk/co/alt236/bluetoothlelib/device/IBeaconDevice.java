// Stand-in for the Bluetooth LE library's uk.co.alt236.bluetoothlelib.device.IBeaconDevice (only
// what the app calls): an iBeacon read from a scan result's advertisement (see IBeaconUtils).
package uk.co.alt236.bluetoothlelib.device;

import java.nio.ByteBuffer;
import java.util.UUID;

import uk.co.alt236.bluetoothlelib.util.IBeaconUtils;

/**
 * Unlike the library's class, it doesn't extend BluetoothLeDevice and exposes no major, minor or
 * distance.
 */
public class IBeaconDevice {

	private final String uuid;

	public IBeaconDevice(BluetoothLeDevice device) {
		int offset = IBeaconUtils.findUuidOffset(device.getScanRecord());
		if (offset < 0) {
			throw new IllegalArgumentException("not an iBeacon advertisement");
		}
		ByteBuffer bytes = ByteBuffer.wrap(device.getScanRecord(), offset, 16);
		uuid = new UUID(bytes.getLong(), bytes.getLong()).toString();
	}

	/** The beacon's proximity UUID, lower case with dashes (8-4-4-4-12). */
	public String getUUID() {
		return uuid;
	}
}
