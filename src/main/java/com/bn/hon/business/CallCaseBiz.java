/*
 * Declares the case operations: loading the case type and urgency lookup lists, creating a case
 * for an existing or new customer, querying case lists by different filters, and reassigning a
 * case's employee and status.
 */
package com.bn.hon.business;

import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.hon.data.ApiOut.ApiOutGetCallCaseList;
import com.bn.hon.data.ApiOut.ApiOutGetCaseTypeList;
import com.bn.hon.data.ApiOut.ApiOutGetUrgentFlagList;

/**
 * 
 * <pre>
 * CallCaseBiz 
 * </pre>
 *
 */
public interface CallCaseBiz {
	// 取得報案單種類列表
	public ApiOutGetCaseTypeList getCaseTypeList() throws Exception;

	// 取得緊急度列表
	public ApiOutGetUrgentFlagList getUrgentFlagList() throws Exception;

	// 新增報案單
	public ApiOut getCreateCaseRes(Integer isNewCus, String username, String cusno, String casetype, String casedesc,
			String urgentstatus, String date, String time, String newcusname, String newcusphone, String newcustel,
			String newcusaddr) throws Exception;

	/**
	 * Every list query returns the same ApiOutGetCallCaseList type, so callers can render results
	 * the same way whatever filter is used.
	 */
	public ApiOutGetCallCaseList getKeyWordCallCaseList(String keyword) throws Exception;

    public ApiOutGetCallCaseList getAddrCallCaseList(String region) throws Exception;

    public ApiOutGetCallCaseList getAllCallCaseList(Integer type) throws Exception;

    /**
     * Filters by one employee and a date range given as start and end strings.
     */
    public ApiOutGetCallCaseList getDateCallCaseList(String employee,String dateStart,String dateEnd)throws Exception;


    /**
     * Combines the type filter of getAllCallCaseList with a single user id.
     */
    public ApiOutGetCallCaseList getPerCallCaseList(Integer type,String userid) throws Exception;

	// 修改該案件之業務
	public ApiOut getUpdateAppointEmpRes(String rgid, String appointEmp, String username, String casestatus)
			throws Exception;

}
