/*
 * Fetches the customer flag and beacon lists, and reports a result code either with a location or
 * with a beacon UUID.
 */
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
	/**
	 * Latitude and longitude are passed as strings, like the other location parameters in this
	 * layer.
	 */
	public ApiOut getICardInfo(String userName,String server_latitude,String server_longitude,int iCard_result) throws Exception;
	public ApiOutGetBeaconInfo getBeaconInfoList() throws Exception;
	public ApiOut getBeaconICardInfo(String username,String beaconUUID,int iCard_result)throws Exception;
}
