/*
 * Holds the four String values for a call-case request: rgid, username, appointEmp and casestatus.
 */
package com.bn.hon.data.ApiIn;

public class ApiInSendCallCaseInfo {
	private String rgid;
	
	public String getRgid() {
		return rgid;
	}

	public void setRgid(String rgid) {
		this.rgid = rgid;
	}

	private String username;
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAppointEmp() {
		return appointEmp;
	}

	public void setAppointEmp(String appointEmp) {
		this.appointEmp = appointEmp;
	}

	public String getCasestatus() {
		return casestatus;
	}

	public void setCasestatus(String casestatus) {
		this.casestatus = casestatus;
	}
	
	/**
	 * Declared after their accessors and given no defaults, so any field the caller never sets
	 * stays null.
	 */
	private String appointEmp;
	private String casestatus;
}
