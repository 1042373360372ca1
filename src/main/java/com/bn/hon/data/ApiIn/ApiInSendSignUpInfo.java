/*
 * Holds the upper-case-named String fields for a sign-up request: EMPNAME, ACTTEL, PASSWORD,
 * EMPCOMPANY, EMPJOB and EMPEMAIL.
 */
package com.bn.hon.data.ApiIn;

public class ApiInSendSignUpInfo {
	private String EMPNAME;

	public String getEMPNAME() {
		return EMPNAME;
	}

	/**
	 * Each setter's parameter differs from its field only in the case of the first letter, so the
	 * plain assignment without "this." still writes the field.
	 */
	public void setEMPNAME(String eMPNAME) {
		EMPNAME = eMPNAME;
	}

	public String getACTTEL() {
		return ACTTEL;
	}

	public void setACTTEL(String aCTTEL) {
		ACTTEL = aCTTEL;
	}

	public String getPASSWORD() {
		return PASSWORD;
	}

	public void setPASSWORD(String pASSWORD) {
		PASSWORD = pASSWORD;
	}

	public String getEMPCOMPANY() {
		return EMPCOMPANY;
	}

	public void setEMPCOMPANY(String eMPCOMPANY) {
		EMPCOMPANY = eMPCOMPANY;
	}

	public String getEMPJOB() {
		return EMPJOB;
	}

	public void setEMPJOB(String eMPJOB) {
		EMPJOB = eMPJOB;
	}

	public String getEMPEMAIL() {
		return EMPEMAIL;
	}

	public void setEMPEMAIL(String eMPEMAIL) {
		EMPEMAIL = eMPEMAIL;
	}

	/**
	 * Declared after the accessors and given no defaults, so unset fields stay null.
	 */
	private String ACTTEL;
	private String PASSWORD;
	private String EMPCOMPANY;
	private String EMPJOB;
	private String EMPEMAIL;
}
