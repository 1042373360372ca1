/*
 * Sends a user's credentials, location, IMEI and status, and returns the server result.
 */
package com.bn.hon.business;

import com.bn.hon.data.ApiOut.ApiOut;

/**
 *
 *上傳登入資訊
 *
 */
public interface LoginInfoBiz {
    public ApiOut getLoginInfo(String username,String pwd,String latitude,String longitude,String imei,String status) throws Exception;
    
}
