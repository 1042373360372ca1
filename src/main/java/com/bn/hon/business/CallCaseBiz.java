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
	public ApiOut getCreateCaseRes(Integer caseType, String caseId, String caseTel, String caseSite, String caseMemo,
			String caseUrgent, String caseUserName, String caseUserNameA, String caseLat, String caseLng, String caseImei,
			String caseStatus) throws Exception;

	public ApiOutGetCallCaseList getKeyWordCallCaseList(String keyword) throws Exception;

    public ApiOutGetCallCaseList getAddrCallCaseList(String keyword) throws Exception;

    public ApiOutGetCallCaseList getAllCallCaseList(Integer page) throws Exception;

    public ApiOutGetCallCaseList getDateCallCaseList(String startTime,String endTime,String type)throws Exception;


    public ApiOutGetCallCaseList getPerCallCaseList(Integer page,String emp) throws Exception;

	// 修改該案件之業務
	public ApiOut getUpdateAppointEmpRes(String caseIdParam, String empParam, String timeParam, String noteParam)
			throws Exception;

}
