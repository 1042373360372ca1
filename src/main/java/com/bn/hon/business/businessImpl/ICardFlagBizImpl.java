package com.bn.hon.business.businessImpl;

import android.content.Context;
import android.util.Log;

import com.bn.hon.business.BasicBusiness;
import com.bn.hon.business.ICardFlagBiz;
import com.bn.hon.data.ApiIn.ApiInSendICardInfo;
import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.hon.data.ApiOut.ApiOutGetBeaconInfo;
import com.bn.hon.data.ApiOut.ApiOutGetICardFlagList;
import com.bn.hon.util.GsonUtil;
import com.bn.hon.util.HttpUtil;

public class ICardFlagBizImpl extends BasicBusiness implements ICardFlagBiz {

	public ICardFlagBizImpl(Context context) {
		super(context);
	}

	@Override
	public ApiOutGetICardFlagList getICardFlagList() throws Exception 
	{
		try {
			String path = "/honApp/callcase/getICardFlagList.php";

			String paramvalue = GsonUtil.gson.toJson("");
			Log.i("ruby", paramvalue);

			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/client/", path,paramvalue);
			Log.i("ruby", responseStr);

			// The reply is parsed straight into ApiOutGetICardFlagList, and exceptions from the
			// post or the parse reach the caller unchanged.
			return GsonUtil.gson.fromJson(responseStr,ApiOutGetICardFlagList.class);

       } catch (Exception e) {
	           throw e;
         }
	}
	
	@Override
	public ApiOutGetBeaconInfo getBeaconInfoList() throws Exception 
	{
		try {
			String path = "/honApp/callcase/getBeaconInfoList.php";

			String paramvalue = GsonUtil.gson.toJson("");
			Log.i("ruby", paramvalue);

			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/client/", path,paramvalue);
			Log.i("ruby", responseStr);

			// This follows the same flow as the flag list; only the path and the reply type
			// differ.
			return GsonUtil.gson.fromJson(responseStr,ApiOutGetBeaconInfo.class);

       } catch (Exception e) {
	           throw e;
         }
	}
	
	@Override
/***************************************************   確認 I card 的 Funtion  ***************************************************/
	public ApiOut getICardInfo(String userName, String server_latitude, String server_longitude ,int iCard_result) throws Exception 
	{
	     try {
	             String path = "/honApp/callcase/icard.php";

       	         // This check sends the user's latitude and longitude as strings together with the
       	         // flag result, and leaves beaconUUID unset.
       	         ApiInSendICardInfo nb = new ApiInSendICardInfo();
               	 nb.setUsername(userName);
           	     nb.setLatitude(server_latitude);
            	 nb.setLongitude(server_longitude);
           	     nb.setIcardflag(iCard_result); 
           	
	             String paramvalue = GsonUtil.gson.toJson(nb);
              	 Log.i("ruby", paramvalue);

            	 String responseStr = HttpUtil.setHttpPost( "www.service-host.example/customcase/client/", path, paramvalue);
               	 Log.i("ruby", responseStr);

        	     return GsonUtil.gson.fromJson(responseStr, ApiOut.class);

       } catch (Exception e) {
	           throw e;
       }
	}

	@Override
	public ApiOut getBeaconICardInfo(String username, String beaconUUID,int iCard_result) throws Exception 
	{
	     try {
	             String path = "/honApp/callcase/beaconicard.php";

       	         // In the beacon variant of the check, the beacon UUID takes the place of the
       	         // coordinates, which are left unset.
       	         ApiInSendICardInfo nb = new ApiInSendICardInfo();
               	 nb.setUsername(username);
           	     nb.setBeaconUUID(beaconUUID);
           	    nb.setIcardflag(iCard_result); 
           	
	             String paramvalue = GsonUtil.gson.toJson(nb);
              	 Log.i("ruby", paramvalue);

            	 String responseStr = HttpUtil.setHttpPost( "www.service-host.example/customcase/client/", path, paramvalue);
               	 Log.i("ruby", responseStr);

        	     // The reply is mapped onto the plain ApiOut type rather than a list type.
        	     return GsonUtil.gson.fromJson(responseStr, ApiOut.class);

       } catch (Exception e) {
	           throw e;
       }
	}

}
