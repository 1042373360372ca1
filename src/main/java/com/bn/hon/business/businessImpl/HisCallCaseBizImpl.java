/*
 * Queries call-case history: it packs a keyword, region and type into an ApiInSendHisKeyword,
 * posts it as JSON to a fixed host and path through HttpUtil, and maps the JSON reply onto
 * ApiOutGetHisCallCaseList.
 */
package com.bn.hon.business.businessImpl;

import android.content.Context;
import android.util.Log;

import com.bn.hon.business.BasicBusiness;
import com.bn.hon.business.HisCallCaseBiz;
import com.bn.hon.data.ApiIn.ApiInSendHisKeyword;
import com.bn.hon.data.ApiOut.ApiOutGetHisCallCaseList;
import com.bn.hon.util.GsonUtil;
import com.bn.hon.util.HttpUtil;

public class HisCallCaseBizImpl extends BasicBusiness implements HisCallCaseBiz {
	public HisCallCaseBizImpl(Context context) {
		super(context);
	}

	@Override
	public ApiOutGetHisCallCaseList getHisCallCaseList(String keyword, String region, int type) throws Exception 
	{
		try 
		{
					String path = "/honApp/callcase/getHisCallCase.php";

					ApiInSendHisKeyword nb = new ApiInSendHisKeyword();
					nb.setKeyword(keyword);
					nb.setRegion(region);
					nb.setType(type);

					String paramvalue = GsonUtil.gson.toJson(nb);
					Log.i("ruby", paramvalue);

					String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/client/", path,paramvalue);
					Log.i("ruby", responseStr);

					// Any failure in posting or parsing reaches the caller unchanged, because the
					// catch only rethrows.
					return GsonUtil.gson.fromJson(responseStr,ApiOutGetHisCallCaseList.class);
		} catch (Exception e) {
			throw e;
		}
	}
}
