/*
 * Request body pairing a boxed status type with a user id.
 */
package com.bn.hon.data.ApiIn;

public class ApiInSendPerCaseType {
	private Integer type;
	
	public void setType(Integer type) {
		this.type = type;
	}

	private String userid;

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
