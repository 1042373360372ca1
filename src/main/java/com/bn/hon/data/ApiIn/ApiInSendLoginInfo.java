/*
 * Write-only login request of seven string fields, each null until its setter runs; nothing here
 * checks status against its two values.
 */
package com.bn.hon.data.ApiIn;

/**
 * status is "Y" for clocking in and "N" for out.
 */
public class ApiInSendLoginInfo {
	private String username;
	
	public void setUsername(String username) {
		this.username = username;
	}

	private String pwd;

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * Kept as strings, so the caller picks the number format.
	 */
	private String latitude;

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	private String longitude;

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	private String imea;

	public void setImea(String imea) {
		this.imea = imea;
	}

	private String status;

	public void setStatus(String status) {
		this.status = status;
	}

	private String apptype;

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}
}
