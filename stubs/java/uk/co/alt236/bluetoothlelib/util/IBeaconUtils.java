// Stand-in for the Bluetooth LE library's uk.co.alt236.bluetoothlelib.util.IBeaconUtils (only what
// the app calls). A scan record is a run of AD structures (length byte, type byte, data); an
// iBeacon's is the manufacturer-specific one (type 0xFF) with the Apple company id 0x004C
// (little-endian: 0x4C 0x00), beacon type 0x02, length 0x15, then 16 bytes of UUID, 2 of major,
// 2 of minor and 1 of transmit power.
package uk.co.alt236.bluetoothlelib.util;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public class IBeaconUtils {

	public static boolean isThisAnIBeacon(BluetoothLeDevice device) {
		return findUuidOffset(device.getScanRecord()) >= 0;
	}

	/** Where the iBeacon UUID starts in the scan record, or -1 when the record is no iBeacon's. */
	public static int findUuidOffset(byte[] record) {
		if (record == null) {
			return -1;
		}
		int i = 0;
		while (i + 1 < record.length) {
			int length = record[i] & 0xFF; // counts the type byte and the data
			if (length == 0 || i + 1 + length > record.length) {
				return -1;
			}
			int data = i + 2;
			if ((record[i + 1] & 0xFF) == 0xFF && length - 1 >= 4 + 0x15
					&& record[data] == 0x4C && record[data + 1] == 0x00
					&& record[data + 2] == 0x02 && record[data + 3] == 0x15) {
				return data + 4;
			}
			i += 1 + length;
		}
		return -1;
	}
}
