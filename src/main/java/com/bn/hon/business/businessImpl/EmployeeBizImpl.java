/*
 * Fetches employee lists from the portal: getEmpList asks for all employees with a body that has
 * no fields, and getAppiontEmpList asks for the employees for a given rgid. Both post to the
 * shared base address plus their own path and decode into ApiOutGetEmpList, leaving the result
 * code to the caller.
 */
package com.bn.hon.business.businessImpl;

import android.content.Context;
import android.util.Log;

import com.bn.hon.business.BasicBusiness;
import com.bn.hon.business.EmployeeBiz;
import com.bn.hon.data.ApiIn.ApiInSendCallCaseInfo;
import com.bn.hon.data.ApiOut.ApiOutGetEmpList;
import com.bn.hon.util.GsonUtil;
import com.bn.hon.util.HttpUtil;

public class EmployeeBizImpl extends BasicBusiness implements EmployeeBiz{

	public EmployeeBizImpl(Context context) 
	{
		super(context);
	}

	@Override
	public ApiOutGetEmpList getEmpList() throws Exception 
	{
		try 
		{
			String path = "/honApp/callcase/getEmpList.php";
			String paramvalue = GsonUtil.gson.toJson("");
			Log.i("AppLog", paramvalue);
			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/portal/", path, paramvalue);
			Log.i("AppLog", responseStr);
			return GsonUtil.gson.fromJson(responseStr,ApiOutGetEmpList.class);
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}

	@Override
	public ApiOutGetEmpList getAppiontEmpList(String rgid) throws Exception 
	{
		try 
		{
			String path = "/honApp/callcase/getAppiontEmpList.php";
			// Reuses ApiInSendCallCaseInfo from the appoint-employee update in CallCaseBizImpl but
			// sets only rgid; appointEmp, username and casestatus stay unset.
			ApiInSendCallCaseInfo apiSendCallCaseInfo = new ApiInSendCallCaseInfo();
			apiSendCallCaseInfo.setRgid(rgid);
			String paramvalue = GsonUtil.gson.toJson(apiSendCallCaseInfo);
			Log.i("AppLog", paramvalue);
			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/portal/", path, paramvalue);
			Log.i("AppLog", responseStr);
			return GsonUtil.gson.fromJson(responseStr,ApiOutGetEmpList.class);
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}
}
