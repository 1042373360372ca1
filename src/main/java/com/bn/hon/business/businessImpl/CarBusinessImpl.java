/*
 * Sends vehicle data to the portal. getCarList fetches the car list with a body that has no
 * fields, getMileageRes reports a mileage and fuel entry, and getOilCheckRes reports a fluid
 * check. Each builds its request object, serializes it with GsonUtil.gson, posts it to the shared
 * base address plus an endpoint path, logs both sides and decodes the reply. The two report calls
 * decode into the base ApiOut, and no result code is checked here.
 */
package com.bn.hon.business.businessImpl;

import android.content.Context;
import android.util.Log;

import com.bn.hon.business.BasicBusiness;
import com.bn.hon.business.CarBusiness;
import com.bn.hon.data.ApiIn.ApiInSendCarMil;
import com.bn.hon.data.ApiIn.ApiInSendCarOil;
import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.hon.data.ApiOut.ApiOutGetCarList;
import com.bn.hon.util.GsonUtil;
import com.bn.hon.util.HttpUtil;

public class CarBusinessImpl extends BasicBusiness implements CarBusiness{

	public CarBusinessImpl(Context context) 
	{
		super(context);
	}

	@Override
	public ApiOutGetCarList getCarList() throws Exception 
	{
		try 
		{
			String path = "/honApp/callcase/getCarList.php";
			String paramvalue = GsonUtil.gson.toJson("");
			Log.i("AppLog", paramvalue);
			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/portal/", path, paramvalue);
			Log.i("AppLog", "getCarList responseStr = "+responseStr);
			// A reply Gson cannot parse as ApiOutGetCarList throws and is rethrown unchanged by
			// the catch below.
			return GsonUtil.gson.fromJson(responseStr,ApiOutGetCarList.class);
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}

	@Override
	public ApiOut getMileageRes(String carnumber, String carMileage, String gascost,
			String gasoil, String carremark, String uname) throws Exception 
	{
		try 
		{
			String path = "/honApp/callcase/updateMileage.php";
			// Every value, mileage and fuel cost included, arrives and leaves as a String; nothing
			// is parsed or range-checked here, so a value such as "12,5" reaches the server
			// exactly as passed.
			ApiInSendCarMil inSendCarMil = new ApiInSendCarMil();
			inSendCarMil.setCarnumber(carnumber);
			inSendCarMil.setCarMileage(carMileage);
			inSendCarMil.setGascost(gascost);
			inSendCarMil.setGasoil(gasoil);
			inSendCarMil.setCarremark(carremark);
			inSendCarMil.setUname(uname);
			String paramvalue = GsonUtil.gson.toJson(inSendCarMil);
			Log.i("AppLog", paramvalue);
			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/portal/", path, paramvalue);
			Log.i("AppLog", "getMileageRes responseStr = "+responseStr);
			return GsonUtil.gson.fromJson(responseStr,ApiOut.class);
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}

	@Override
	public ApiOut getOilCheckRes(String carnumber, String uname, String engineoil,String speedoil, String powerdiroil, 
			String brakeoil, String gasoil,String enginewater, String elecwater, String wiperwater, 
			String engineoilmark,String speedoilmark, String powerdiroilmark, String brakeoilmark, 
			String gasoilmark, String enginewatermark,String elecwatermark, String wiperwatermark) throws Exception 
	{
		try 
		{
			String path = "/honApp/callcase/updateOilStatus.php";
			ApiInSendCarOil apiInSendCarOil = new ApiInSendCarOil();
			// The eighteen String parameters are positional: carnumber and uname, then eight fluid
			// readings, then eight matching mark fields in the same fluid order, so two swapped
			// arguments still compile but land in the wrong fields.
			apiInSendCarOil.setCarnumber(carnumber);
			apiInSendCarOil.setUname(uname);
			apiInSendCarOil.setEngineoil(engineoil);
			apiInSendCarOil.setSpeedoil(speedoil);
			apiInSendCarOil.setPowerdiroil(powerdiroil);
			apiInSendCarOil.setBrakeoil(brakeoil);
			apiInSendCarOil.setGasoil(gasoil);
			apiInSendCarOil.setEnginewater(enginewater);
			apiInSendCarOil.setElecwater(elecwater);
			apiInSendCarOil.setWiperwater(wiperwater);
			apiInSendCarOil.setEngineoilmark(engineoilmark);
			apiInSendCarOil.setSpeedoilmark(speedoilmark);
			apiInSendCarOil.setPowerdiroilmark(powerdiroilmark);
			apiInSendCarOil.setBrakeoilmark(brakeoilmark);
			apiInSendCarOil.setGasoilmark(gasoilmark);
			apiInSendCarOil.setEnginewatermark(enginewatermark);
			apiInSendCarOil.setElecwatermark(elecwatermark);
			apiInSendCarOil.setWiperwatermark(wiperwatermark);
			String paramvalue = GsonUtil.gson.toJson(apiInSendCarOil);
			Log.i("AppLog", paramvalue);
			String responseStr = HttpUtil.setHttpPost("www.service-host.example/customcase/portal/", path, paramvalue);
			Log.i("AppLog", "getOilCheckRes responseStr = "+responseStr);
			return GsonUtil.gson.fromJson(responseStr,ApiOut.class);
		} 
		catch (Exception e) 
		{
			throw e;
		}
	}

}
