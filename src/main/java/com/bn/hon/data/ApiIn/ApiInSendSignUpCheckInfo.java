/*
 * Holds one ACTTEL string for a sign-up check request.
 */
package com.bn.hon.data.ApiIn;

public class ApiInSendSignUpCheckInfo {
	private String ACTTEL;

	public String getACTTEL() {
		return ACTTEL;
	}

	public void setACTTEL(String aCTTEL) {
		ACTTEL = aCTTEL;
	}
}
