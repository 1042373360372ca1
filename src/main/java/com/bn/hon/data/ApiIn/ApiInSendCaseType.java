/*
 * Request body with a single boxed type, null until setType runs.
 */
package com.bn.hon.data.ApiIn;

/**
 * type picks the status group: 0, 1 or 2.
 */
public class ApiInSendCaseType {
	private Integer type;

	public void setType(Integer type) {
		this.type = type;
	}
}
