/*
 * Holds one localSPTime string for a request body.
 */
package com.bn.hon.data.ApiIn;

public class ApiInSendAdImageTime {
	private String localSPTime;

	public String getLocalSPTime() {
		return localSPTime;
	}

	public void setLocalSPTime(String localSPTime) {
		this.localSPTime = localSPTime;
	}
}
