/*
 * Holds the String values for a car mileage request: carnumber, carMileage, gascost, carremark,
 * uname and gasoil.
 */
package com.bn.hon.data.ApiIn;

public class ApiInSendCarMil {
	private String carnumber;
	
	public String getCarnumber() {
		return carnumber;
	}

	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}
	
	/**
	 * Mileage and cost values are Strings, so no numeric check or unit conversion happens in this
	 * class.
	 */
	private String carMileage;
	
	public String getCarMileage() {
		return carMileage;
	}

	public void setCarMileage(String carMileage) {
		this.carMileage = carMileage;
	}
	
	private String gascost;
	
	public String getGascost() {
		return gascost;
	}

	public void setGascost(String gascost) {
		this.gascost = gascost;
	}
	
	private String carremark;
	
	public String getCarremark() {
		return carremark;
	}

	public void setCarremark(String carremark) {
		this.carremark = carremark;
	}
	
	private String uname;
	
	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
	
	private String gasoil;
	
	public String getGasoil() {
		return gasoil;
	}

	public void setGasoil(String gasoil) {
		this.gasoil = gasoil;
	}
}
