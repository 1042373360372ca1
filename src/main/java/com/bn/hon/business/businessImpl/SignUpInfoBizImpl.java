/*
 * Handles account registration with two independent calls: one checks an account id on the server,
 * and the other submits the full sign-up form. Each fills its own request object, posts it as JSON
 * through HttpUtil.setHttpPost to a shared host under its own path, and parses the reply into
 * ApiOut. Nothing here makes the check run before the submission.
 */
package com.bn.hon.business.businessImpl;

import android.content.Context;
import android.util.Log;

import com.bn.hon.business.BasicBusiness;
import com.bn.hon.business.SignUpInfoBiz;
import com.bn.hon.data.ApiIn.ApiInSendSignUpCheckInfo;
import com.bn.hon.data.ApiIn.ApiInSendSignUpInfo;
import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.hon.util.GsonUtil;
import com.bn.hon.util.HttpUtil;

public class SignUpInfoBizImpl  extends BasicBusiness implements SignUpInfoBiz
{

	public SignUpInfoBizImpl(Context context) 
	{
		super(context);
	}

	@Override
	public ApiOut getSignUpInfo(String emp_name_s, String emp_accid_s,String emp_pwd_s, String emp_company_s, String emp_job_s,String emp_mail_s) throws Exception
	{
		      try {
			        String path = "/honApp/callcase/SignUp.php";

	        		ApiInSendSignUpInfo nb = new ApiInSendSignUpInfo();
	        		nb.setEMPNAME(emp_name_s);
	        		// The emp_accid_s argument fills the ACTTEL field both here and in the account
	        		// check, so the two calls refer to the same account key.
	        		nb.setACTTEL(emp_accid_s);
	        		nb.setPASSWORD(emp_pwd_s);
	        		nb.setEMPCOMPANY(emp_company_s);
	        		nb.setEMPJOB(emp_job_s);
	        		nb.setEMPEMAIL(emp_mail_s);


	        		// the request carries the password, so it is not logged
	        		String paramvalue = GsonUtil.gson.toJson(nb);

        			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/client/", path,paramvalue);
        			Log.i("ruby", responseStr);

        			return GsonUtil.gson.fromJson(responseStr,ApiOut.class);
		          } catch (Exception e) {
				         throw e;
		    }
	}

	@Override
	public ApiOut getCheckAccInfo(String emp_accid_s) throws Exception
	{
		 try {
			        String path = "/honApp/callcase/SignUp_check.php";

	        		ApiInSendSignUpCheckInfo nb = new ApiInSendSignUpCheckInfo();
	        		nb.setACTTEL(emp_accid_s);

 
	        		String paramvalue = GsonUtil.gson.toJson(nb);
        			Log.i("ruby", paramvalue);

        			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/client/", path,paramvalue);
        			Log.i("ruby", responseStr);

        			// Parse errors and network failures are thrown to the caller as they are.
        			return GsonUtil.gson.fromJson(responseStr,ApiOut.class);
		          } catch (Exception e) {
				         throw e;
		    }
	}

}
