/*
 * Gathers the String values for a car fluid request: a car number, a uname, eight fluid fields and
 * eight matching fields ending in "mark". Each field has only its own getter and setter, with no
 * constructor, validation or link between fields, so a value the caller never sets stays null.
 */
package com.bn.hon.data.ApiIn;

public class ApiInSendCarOil {
	private String carnumber;
	
	public String getCarnumber() {
		return carnumber;
	}

	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}
	
	private String uname;
	
	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
	
	/**
	 * First of the eight fluid fields (engineoil, speedoil, powerdiroil, brakeoil, gasoil,
	 * enginewater, elecwater, wiperwater), which run in the same order as their "mark" partners
	 * below.
	 */
	private String engineoil;
	
	public String getEngineoil() {
		return engineoil;
	}

	public void setEngineoil(String engineoil) {
		this.engineoil = engineoil;
	}
	
	private String speedoil;
	
	public String getSpeedoil() {
		return speedoil;
	}

	public void setSpeedoil(String speedoil) {
		this.speedoil = speedoil;
	}
	
	private String powerdiroil;
	
	public String getPowerdiroil() {
		return powerdiroil;
	}

	public void setPowerdiroil(String powerdiroil) {
		this.powerdiroil = powerdiroil;
	}
	
	private String brakeoil;
	
	public String getBrakeoil() {
		return brakeoil;
	}

	public void setBrakeoil(String brakeoil) {
		this.brakeoil = brakeoil;
	}
	
	/**
	 * gasoil also appears in ApiInSendCarMil; the two classes share no type, so a value used in
	 * both must be set on each.
	 */
	private String gasoil;
	
	public String getGasoil() {
		return gasoil;
	}

	public void setGasoil(String gasoil) {
		this.gasoil = gasoil;
	}
	
	private String enginewater;
	
	public String getEnginewater() {
		return enginewater;
	}

	public void setEnginewater(String enginewater) {
		this.enginewater = enginewater;
	}
	
	private String elecwater;
	
	public String getElecwater() {
		return elecwater;
	}

	public void setElecwater(String elecwater) {
		this.elecwater = elecwater;
	}
	
	private String wiperwater;
	
	public String getWiperwater() {
		return wiperwater;
	}

	public void setWiperwater(String wiperwater) {
		this.wiperwater = wiperwater;
	}
	
	/**
	 * Start of the eight "mark" fields; each pairs by name with a fluid field above, such as
	 * engineoil with engineoilmark, but nothing ties them, so setting one never touches its
	 * partner.
	 */
	private String engineoilmark;
	
	public String getEngineoilmark() {
		return engineoilmark;
	}

	public void setEngineoilmark(String engineoilmark) {
		this.engineoilmark = engineoilmark;
	}
	
	private String speedoilmark;
	
	public String getSpeedoilmark() {
		return speedoilmark;
	}

	public void setSpeedoilmark(String speedoilmark) {
		this.speedoilmark = speedoilmark;
	}
	
	private String powerdiroilmark;
	
	public String getPowerdiroilmark() {
		return powerdiroilmark;
	}

	public void setPowerdiroilmark(String powerdiroilmark) {
		this.powerdiroilmark = powerdiroilmark;
	}
	
	private String brakeoilmark;
	
	public String getBrakeoilmark() {
		return brakeoilmark;
	}

	public void setBrakeoilmark(String brakeoilmark) {
		this.brakeoilmark = brakeoilmark;
	}
	
	private String gasoilmark;
	
	public String getGasoilmark() {
		return gasoilmark;
	}

	public void setGasoilmark(String gasoilmark) {
		this.gasoilmark = gasoilmark;
	}
	
	private String enginewatermark;
	
	public String getEnginewatermark() {
		return enginewatermark;
	}

	public void setEnginewatermark(String enginewatermark) {
		this.enginewatermark = enginewatermark;
	}
	
	private String elecwatermark;
	
	public String getElecwatermark() {
		return elecwatermark;
	}

	public void setElecwatermark(String elecwatermark) {
		this.elecwatermark = elecwatermark;
	}

	/**
	 * Last of the "mark" fields, matching wiperwater.
	 */
	private String wiperwatermark;
	
	public String getWiperwatermark() {
		return wiperwatermark;
	}

	public void setWiperwatermark(String wiperwatermark) {
		this.wiperwatermark = wiperwatermark;
	}
}
