/*
 * Holds one counties string for a request body.
 */
package com.bn.hon.data.ApiIn;

public class ApiInSendAddrCounties {
	private String counties;

	public String getCounties() {
		return counties;
	}

	public void setCounties(String counties) {
		this.counties = counties;
	}
}
