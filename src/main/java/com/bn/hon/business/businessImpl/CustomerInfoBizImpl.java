/*
 * Looks up customers by keyword. getCusList wraps the keyword in ApiInSendKeyWord, the same
 * request type CallCaseBizImpl uses for keyword case search. It posts the request to the
 * customer-list endpoint and decodes the reply into ApiOutGetCustomerList without checking its
 * result code.
 */
package com.bn.hon.business.businessImpl;

import android.content.Context;
import android.util.Log;

import com.bn.hon.business.BasicBusiness;
import com.bn.hon.business.CustomerInfoBiz;
import com.bn.hon.data.ApiIn.ApiInSendKeyWord;
import com.bn.hon.data.ApiOut.ApiOutGetCustomerList;
import com.bn.hon.util.GsonUtil;
import com.bn.hon.util.HttpUtil;

public class CustomerInfoBizImpl extends BasicBusiness implements CustomerInfoBiz{

	public CustomerInfoBizImpl(Context context) 
	{
		super(context);
	}

	@Override
	public ApiOutGetCustomerList getCusList(String keyword) throws Exception 
	{
		try 
		{
			String path = "/honApp/callcase/getCusList.php";
			ApiInSendKeyWord apiInSendKeyWord = new ApiInSendKeyWord();
			// keyword is sent unchanged, with no trimming and no null or empty check.
			apiInSendKeyWord.setKeyword(keyword);
			String paramvalue = GsonUtil.gson.toJson(apiInSendKeyWord);
			Log.i("AppLog", paramvalue);
			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/portal/", path, paramvalue);
			Log.i("AppLog", responseStr);
			return GsonUtil.gson.fromJson(responseStr,ApiOutGetCustomerList.class);
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}

}
