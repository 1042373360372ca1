/*
 * Fetches employee lists, either all employees or the appointable ones for a given case id.
 */
package com.bn.hon.business;

import com.bn.hon.data.ApiOut.ApiOutGetEmpList;

/**
 * 
 * <pre>
 * EmployeeBiz 
 * </pre>
 *
 */
public interface EmployeeBiz {
	public ApiOutGetEmpList getEmpList()throws Exception ;
	
	public ApiOutGetEmpList getAppiontEmpList(String caseId)throws Exception ;
}
