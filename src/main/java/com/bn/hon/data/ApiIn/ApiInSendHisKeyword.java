/*
 * Search request body of keyword, region and status code; type is 0 until set.
 */
package com.bn.hon.data.ApiIn;

public class ApiInSendHisKeyword {
	private String keyword;
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	private String region;

	public void setRegion(String region) {
		this.region = region;
	}

	private int type;

	public void setType(int type) {
		this.type = type;
	}
}
