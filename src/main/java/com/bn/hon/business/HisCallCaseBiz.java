/*
 * Fetches history case lists filtered together by keyword, region and an integer type.
 */
package com.bn.hon.business;

import com.bn.hon.data.ApiOut.ApiOutGetHisCallCaseList;

/**
 * 
 * <pre>
 * HisCallCaseBiz 
 * </pre>
 *
 */
public interface HisCallCaseBiz {
	public ApiOutGetHisCallCaseList getHisCallCaseList(String keyword, String region,int type) throws Exception;
}
