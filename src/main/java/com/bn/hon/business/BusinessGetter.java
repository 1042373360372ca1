/*
 * A static factory for the business layer. Each getter builds a new implementation with the given
 * context on every call, without caching, so two calls never share an instance. Callers work
 * through the returned interface and never name the implementation classes, except for the sign-up
 * getter.
 */
package com.bn.hon.business;

import android.content.Context;

import com.bn.hon.business.businessImpl.AdImageBizImpl;
import com.bn.hon.business.businessImpl.CallCaseBizImpl;
import com.bn.hon.business.businessImpl.CarBusinessImpl;
import com.bn.hon.business.businessImpl.CustomerInfoBizImpl;
import com.bn.hon.business.businessImpl.EmployeeBizImpl;
import com.bn.hon.business.businessImpl.HisCallCaseBizImpl;
import com.bn.hon.business.businessImpl.ICardFlagBizImpl;
import com.bn.hon.business.businessImpl.LoginInfoBizImpl;
import com.bn.hon.business.businessImpl.SignUpInfoBizImpl;
import com.bn.hon.business.businessImpl.SlideBusinessImpl;

public class BusinessGetter {

	/**
	 * getSlideBusinessImpl:取得SlideBusinessImpl物件
	 */
	public static SlideBusinessI getSlideBusinessImpl(Context context) {
		return new SlideBusinessImpl(context);
	}

	public static CarBusiness getCarBusinessImpl(Context context) {
		return new CarBusinessImpl(context);
	}

	public static HisCallCaseBiz getHisCallCaseBizImpl(Context context) {
		return new HisCallCaseBizImpl(context);
	}

	public static CallCaseBiz getCallCaseBizImpl(Context context) {
		return new CallCaseBizImpl(context);
	}
	
	public static AdImageBiz getAdImageBizImpl(Context context){
		return new AdImageBizImpl(context);
	}

    public static EmployeeBiz getEmployeeBizImpl(Context context) {
        return new EmployeeBizImpl(context);
    }
    
    /**
     * Used by the logout task, which passes the activity as the context.
     */
    public static LoginInfoBiz getLoginInfoBizImpl(Context context) {
        return new LoginInfoBizImpl(context);
    }
	public static CustomerInfoBiz getCustomerInfoBiz(Context context) {
		return new CustomerInfoBizImpl(context);
	}

	public static ICardFlagBiz getICardFlagBiz(Context context) {
		return new ICardFlagBizImpl(context);
	}

    /**
     * Unlike the other getters, the return type here is the concrete SignUpInfoBizImpl rather than
     * the SignUpInfoBiz interface.
     */
    public static SignUpInfoBizImpl getSignUpInfoBizImpl(Context context) {
        return new SignUpInfoBizImpl(context);
    }

}
