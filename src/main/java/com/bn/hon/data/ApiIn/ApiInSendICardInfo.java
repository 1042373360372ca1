/*
 * Write-only request fields: unset strings stay null and icardflag stays 0, so a field a caller
 * skips keeps that default.
 */
package com.bn.hon.data.ApiIn;

/**
 * Shared by the location and the beacon clock-in; each leaves the other's fields unset.
 */
public class ApiInSendICardInfo {
	private String username;
	
	public void setUsername(String username) {
		this.username = username;
	}

	private String latitude;

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	private String longitude;

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * An int, so unlike the others it cannot be left null.
	 */
	private int icardflag;

	public void setIcardflag(int icardflag) {
		this.icardflag = icardflag;
	}

	private String beaconUUID;

	public void setBeaconUUID(String beaconUUID) {
		this.beaconUUID = beaconUUID;
	}
}
