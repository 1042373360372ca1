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
	public ApiOutGetHisCallCaseList getHisCallCaseList(String startDateParam, String endDateParam,int employeeIdParam) throws Exception;
}
