/*
 * Fetches the customer list that matches a keyword.
 */
package com.bn.hon.business;

import com.bn.hon.data.ApiOut.ApiOutGetCustomerList;

/**
 * 
 * <pre>
 * 取得客戶列表(by KeyWord)
 * </pre>
 *
 */
public interface CustomerInfoBiz {
	public ApiOutGetCustomerList getCusList(String keyWord) throws Exception;
}
