/*
 * Wraps the portal's call-case endpoints. Each method copies its arguments into an ApiIn request
 * object, serializes it with GsonUtil.gson, posts it to the shared base address plus an endpoint
 * path, logs request and reply, and decodes the reply into the matching ApiOut class. Five methods
 * fetch case lists filtered by region, keyword, type, type plus user, or employee plus date range.
 * Two submit changes (creating a case and appointing an employee), and two fetch the case-type and
 * urgent-flag lists. No result code is checked here, and exceptions from HttpUtil or Gson
 * propagate unchanged.
 */
package com.bn.hon.business.businessImpl;

import android.content.Context;
import android.util.Log;

import com.bn.hon.business.BasicBusiness;
import com.bn.hon.business.CallCaseBiz;
import com.bn.hon.data.ApiIn.ApiInSendAddrCounties;
import com.bn.hon.data.ApiIn.ApiInSendCallCaseInfo;
import com.bn.hon.data.ApiIn.ApiInSendCaseType;
import com.bn.hon.data.ApiIn.ApiInSendCreateCaseInfo;
import com.bn.hon.data.ApiIn.ApiInSendDatePer;
import com.bn.hon.data.ApiIn.ApiInSendKeyWord;
import com.bn.hon.data.ApiIn.ApiInSendPerCaseType;
import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.hon.data.ApiOut.ApiOutGetCallCaseList;
import com.bn.hon.data.ApiOut.ApiOutGetCaseTypeList;
import com.bn.hon.data.ApiOut.ApiOutGetUrgentFlagList;
import com.bn.hon.util.GsonUtil;
import com.bn.hon.util.HttpUtil;

public class CallCaseBizImpl extends BasicBusiness implements CallCaseBiz{

	public CallCaseBizImpl(Context context) 
	{
		super(context);
	}

	@Override
	public ApiOutGetCallCaseList getAddrCallCaseList(String region) 
			throws Exception 
	{
		try 
		{
			// region goes into the counties field exactly as passed; nothing here trims it or
			// rejects an empty value.
			String path = "/honApp/callcase/addrSearchCase.php";
			ApiInSendAddrCounties apiInSendAddrCounties = new ApiInSendAddrCounties();
			apiInSendAddrCounties.setCounties(region);
			String paramvalue = GsonUtil.gson.toJson(apiInSendAddrCounties);
			Log.i("AppLog", "apiInSendAddrCounties paramvalue = "+paramvalue);
			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/portal/", path,paramvalue);
			Log.i("AppLog", "getAddrCallCaseList responseStr = "+responseStr);
			// A reply that Gson cannot parse as ApiOutGetCallCaseList throws, and the catch
			// rethrows it; all five list queries decode into this same type, so one caller-side
			// handler fits every one of them.
			return GsonUtil.gson.fromJson(responseStr,ApiOutGetCallCaseList.class);
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}

	@Override
	public ApiOutGetCallCaseList getKeyWordCallCaseList(String keyword)
			throws Exception 
	{
		try 
		{
			String path = "/honApp/callcase/keywordSearchCase.php";
			ApiInSendKeyWord apiInSendKeyWord = new ApiInSendKeyWord();
			apiInSendKeyWord.setKeyword(keyword);
			String paramvalue = GsonUtil.gson.toJson(apiInSendKeyWord);
			Log.i("AppLog", "apiInSendKeyWord paramvalue = "+paramvalue);
			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/portal/", path,paramvalue);
			Log.i("AppLog", "getKeyWordCallCaseList responseStr = "+responseStr);
			return GsonUtil.gson.fromJson(responseStr,ApiOutGetCallCaseList.class);
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}

	@Override
	public ApiOutGetCallCaseList getAllCallCaseList(Integer type)
			throws Exception 
	{
		try 
		{
			String path = "/honApp/callcase/getAllCase.php";
			ApiInSendCaseType apiInSendCaseType = new ApiInSendCaseType();
			apiInSendCaseType.setType(type);
			String paramvalue = GsonUtil.gson.toJson(apiInSendCaseType);
			Log.i("AppLog", "apiInSendCaseType paramvalue = "+paramvalue);
			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/portal/", path, paramvalue);
			Log.i("AppLog", "getAllCallCaseList responseStr = "+responseStr);
			return GsonUtil.gson.fromJson(responseStr,ApiOutGetCallCaseList.class);
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}

	@Override
	public ApiOutGetCallCaseList getPerCallCaseList(Integer type, String userid)
			throws Exception 
	{
		try 
		{
			String path = "/honApp/callcase/getPersonalCase.php";
			ApiInSendPerCaseType apiInSendPerCaseType = new ApiInSendPerCaseType();
			apiInSendPerCaseType.setType(type);
			// Unlike getAllCallCaseList, this sends userid alongside type and posts to the
			// personal-case path.
			apiInSendPerCaseType.setUserid(userid);
			String paramvalue = GsonUtil.gson.toJson(apiInSendPerCaseType);
			Log.i("AppLog", "apiInSendPerCaseType paramvalue = "+paramvalue);
			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/portal/", path, paramvalue);
			Log.i("AppLog", "getPerCallCaseList responseStr = "+responseStr);
			return GsonUtil.gson.fromJson(responseStr,ApiOutGetCallCaseList.class);
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}

	@Override
	public ApiOutGetCallCaseList getDateCallCaseList(String employee,
			String dateStart, String dateEnd) throws Exception 
	{
		try 
		{
			String path = "/honApp/callcase/getDateCallCase.php";
			ApiInSendDatePer apiInSendDatePer = new ApiInSendDatePer();
			apiInSendDatePer.setEmployee(employee);
			// dateStart and dateEnd travel as plain strings with no parsing or order check, so
			// their format and the start-before-end order must already be right when passed in.
			apiInSendDatePer.setDateStart(dateStart);
			apiInSendDatePer.setDateEnd(dateEnd);
			String paramvalue = GsonUtil.gson.toJson(apiInSendDatePer);
			Log.i("AppLog", "apiInSendDatePer paramvalue = "+paramvalue);
			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/portal/", path, paramvalue);
			Log.i("AppLog", "getDateCallCaseList responseStr = "+responseStr);
			return GsonUtil.gson.fromJson(responseStr,ApiOutGetCallCaseList.class);
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}

	@Override
	public ApiOut getCreateCaseRes(Integer isNewCus, String username, String cusno,
			String casetype, String casedesc, String urgentstatus,
			String date, String time, String newcusname, String newcusphone,
			String newcustel, String newcusaddr) throws Exception 
	{
		try 
		{
			String path = "/honApp/callcase/createcase.php";
			ApiInSendCreateCaseInfo apiInSendCreateCaseInfo = new ApiInSendCreateCaseInfo();
			// All twelve arguments are copied whatever isNewCus is, so any pairing of isNewCus
			// with cusno or the newcus fields is sent as given; every parameter but isNewCus is a
			// String, so argument order is the only thing keeping, for example, date and time
			// apart.
			apiInSendCreateCaseInfo.setIsNewCus(isNewCus);
			apiInSendCreateCaseInfo.setUsername(username);
			apiInSendCreateCaseInfo.setCusno(cusno);
			apiInSendCreateCaseInfo.setCasetype(casetype);
			apiInSendCreateCaseInfo.setCasedesc(casedesc);
			apiInSendCreateCaseInfo.setUrgentstatus(urgentstatus);
			apiInSendCreateCaseInfo.setDate(date);
			apiInSendCreateCaseInfo.setTime(time);
			apiInSendCreateCaseInfo.setNewcusname(newcusname);
			apiInSendCreateCaseInfo.setNewcusphone(newcusphone);
			apiInSendCreateCaseInfo.setNewcustel(newcustel);
			apiInSendCreateCaseInfo.setNewcusaddr(newcusaddr);
			String paramvalue = GsonUtil.gson.toJson(apiInSendCreateCaseInfo);
			Log.i("AppLog", "apiInSendCreateCaseInfo paramvalue = "+paramvalue);
			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/portal/", path, paramvalue);
			Log.i("AppLog", "getCreateCaseRes responseStr = "+responseStr);
			// Decoded into the base ApiOut type rather than a list type; Gson ignores any reply
			// fields that ApiOut does not declare.
			return GsonUtil.gson.fromJson(responseStr,ApiOut.class);
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}

	@Override
	public ApiOut getUpdateAppointEmpRes(String rgid, String appointEmp, String username, String casestatus)
			throws Exception 
	{
		try 
		{
			String path = "/honApp/callcase/updateAppointEmp.php";
			// EmployeeBizImpl.getAppiontEmpList uses this same request type but fills only rgid;
			// here all four fields are set.
			ApiInSendCallCaseInfo apiInSendCallCaseInfo = new ApiInSendCallCaseInfo();
			apiInSendCallCaseInfo.setRgid(rgid);
			apiInSendCallCaseInfo.setAppointEmp(appointEmp);
			apiInSendCallCaseInfo.setUsername(username);
			apiInSendCallCaseInfo.setCasestatus(casestatus);
			String paramvalue = GsonUtil.gson.toJson(apiInSendCallCaseInfo);
			Log.i("AppLog", paramvalue);
			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/portal/", path, paramvalue);
			Log.i("AppLog", responseStr);
			return GsonUtil.gson.fromJson(responseStr,ApiOut.class);
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}
	
	@Override
	public ApiOutGetCaseTypeList getCaseTypeList() throws Exception 
	{
		try 
		{
			String path = "/honApp/callcase/getCaseTypeList.php";
			// No request fields are sent; the body is Gson's encoding of a bare string rather than
			// an object, and getUrgentFlagList, CarBusinessImpl.getCarList and
			// EmployeeBizImpl.getEmpList send the same body.
			String paramvalue = GsonUtil.gson.toJson("");
			Log.i("AppLog", paramvalue);
			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/portal/", path, paramvalue);
			Log.i("AppLog", responseStr);
			return GsonUtil.gson.fromJson(responseStr,ApiOutGetCaseTypeList.class);
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}

	@Override
	public ApiOutGetUrgentFlagList getUrgentFlagList() throws Exception 
	{
		try 
		{
			String path = "/honApp/callcase/getUrgentFlagList.php";
			String paramvalue = GsonUtil.gson.toJson("");
			Log.i("AppLog", paramvalue);
			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/portal/", path, paramvalue);
			Log.i("AppLog", responseStr);
			return GsonUtil.gson.fromJson(responseStr,ApiOutGetUrgentFlagList.class);
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}
}
