/*
 * Holds a beacon's UUID and name together with a scanned flag; it has no no-argument constructor,
 * so every instance starts from all three values.
 */
package com.bn.hon.collection;

import com.bn.hon.util.ExcludeFromGson;

public class BeaconInfo {
	private String beaconUUID;
	private String beaconName;
	
	@ExcludeFromGson
	private boolean isScanned = false;

	public BeaconInfo(String beaconUUID, String beaconName, boolean isScanned) {
		this.beaconUUID = beaconUUID;
		this.beaconName = beaconName;
		this.isScanned = isScanned;
	}
	
	public String getBeaconUUID() {
		return beaconUUID;
	}

	public void setBeaconUUID(String beaconUUID) {
		this.beaconUUID = beaconUUID;
	}

	public String getBeaconName() {
		return beaconName;
	}

	public void setBeaconName(String beaconName) {
		this.beaconName = beaconName;
	}

	public boolean isScanned() {
		return isScanned;
	}

	public void setScanned(boolean isScanned) {
		this.isScanned = isScanned;
	}
}
