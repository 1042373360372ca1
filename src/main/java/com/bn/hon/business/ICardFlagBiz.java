package com.bn.hon.business;

import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.hon.data.ApiOut.ApiOutGetBeaconInfo;
import com.bn.hon.data.ApiOut.ApiOutGetICardFlagList;

/**
 * 
 * <pre>
 * 取得重要的客戶特性列表
 * </pre>
 *
 */
public interface ICardFlagBiz {
	public ApiOutGetICardFlagList getICardFlagList() throws Exception;
	public ApiOut getICardInfo(String cusNameStr,String cusAddrStr,String cusTelStr,int cusSex) throws Exception;
	public ApiOutGetBeaconInfo getBeaconInfoList() throws Exception;
	public ApiOut getBeaconICardInfo(String uuid,String major,int minor)throws Exception;
}
