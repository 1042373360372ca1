/*
 * Uploads a new employee's registration details, and checks an account name on its own.
 */
package com.bn.hon.business;

import com.bn.hon.data.ApiOut.ApiOut;

/**
 *
 *上傳註冊資訊
 *
 */
public interface SignUpInfoBiz {
    public ApiOut getSignUpInfo(String emp_name_s,String emp_accid_s,String emp_pwd_s,String emp_company_s,String emp_job_s,String emp_mail_s) throws Exception;
    public ApiOut getCheckAccInfo(String username) throws Exception;
    
}
