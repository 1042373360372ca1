/*
 * Request body holding one keyword string, null until setKeyword.
 */
package com.bn.hon.data.ApiIn;

public class ApiInSendKeyWord {
	private String keyword;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
