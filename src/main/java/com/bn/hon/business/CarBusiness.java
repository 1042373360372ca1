package com.bn.hon.business;

import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.hon.data.ApiOut.ApiOutGetCarList;

/**
 * 
 * <pre>
 * CarBusiness 
 * </pre>
 *
 */
public interface CarBusiness {
	// 取得車輛列表
	public ApiOutGetCarList getCarList() throws Exception;

	// 回報里程
	public ApiOut getMileageRes(String carnumber, String carMileage, String gascost,
			String gasoil, String carremark, String uname) throws Exception;

	// 回報車輛檢查
	public ApiOut getOilCheckRes(String carnumber, String uname, String engineoil, String speedoil, String powerdiroil,
			String brakeoil, String gasoil, String enginewater, String elecwater, String wiperwater,
			String engineoilmark, String speedoilmark, String powerdiroilmark, String brakeoilmark,
			String gasoilmark, String enginewatermark, String elecwatermark, String wiperwatermark) throws Exception;
}
