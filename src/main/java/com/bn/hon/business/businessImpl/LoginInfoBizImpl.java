/*
 * Logs a user in: the credentials, position, device id and status go into an ApiInSendLoginInfo,
 * which is posted as JSON to the login path, and the reply is parsed into ApiOut. Exceptions from
 * the request or the parsing reach the caller unchanged.
 */
package com.bn.hon.business.businessImpl;

import android.content.Context;
import android.util.Log;

import com.bn.hon.business.BasicBusiness;
import com.bn.hon.business.LoginInfoBiz;
import com.bn.hon.data.ApiIn.ApiInSendLoginInfo;
import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.hon.util.GsonUtil;
import com.bn.hon.util.HttpUtil;

public class LoginInfoBizImpl extends BasicBusiness implements LoginInfoBiz {

	public LoginInfoBizImpl(Context context) 
	{
		super(context);
	}

	@Override
	public ApiOut getLoginInfo(String userName, String passWord,String server_latitude,String server_longitude,String imei,String status)throws Exception 
	{
		      try {
			          String path = "/honApp/callcase/login.php";

			          ApiInSendLoginInfo nb = new ApiInSendLoginInfo();
			          nb.setUsername(userName);
			          nb.setPwd(passWord);
			          nb.setLatitude(server_latitude);
			          nb.setLongitude(server_longitude);
			          nb.setImea(imei);
			          nb.setStatus(status);
			          // The app type is fixed to "1" for every login made through this method and
			          // is not taken from the caller.
			          nb.setApptype("1");
	
			          // the request carries the password, so it is not logged
			          String paramvalue = GsonUtil.gson.toJson(nb);

			          String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/client/", path,paramvalue);
			          Log.i("ruby", responseStr);

			          return GsonUtil.gson.fromJson(responseStr,ApiOut.class);
		          } catch (Exception e) {
				         throw e;
		    }
	}
}
