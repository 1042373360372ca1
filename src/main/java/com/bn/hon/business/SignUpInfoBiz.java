package com.bn.hon.business;

import com.bn.hon.data.ApiOut.ApiOut;

/**
 *
 *上傳註冊資訊
 *
 */
public interface SignUpInfoBiz {
    public ApiOut getSignUpInfo(String username,String pwd,String nickName,String mobileNo,String email,String imei) throws Exception;
    public ApiOut getCheckAccInfo(String username) throws Exception;
    
}
