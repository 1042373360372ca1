/*
 * Carries the details of one historical call case as plain String fields, each read and written
 * only through its own getter and setter. No constructor is declared, so the default one leaves
 * every field null until set. Fields are declared after their accessors, except caseno, which sits
 * first, and custname, which comes just before its accessors.
 */
package com.bn.hon.collection;

public class HisCallCaseDetail {
	private String caseno;
	
	public String getRepair() {
		return repair;
	}

	public void setRepair(String repair) {
		this.repair = repair;
	}
	
	private String repair;

	public String getDealstatus() {
		return dealstatus;
	}

	public void setDealstatus(String dealstatus) {
		this.dealstatus = dealstatus;
	}

	private String dealstatus;
	
	public String getCustmark() {
		return custmark;
	}

	public void setCustmark(String custmark) {
		this.custmark = custmark;
	}

	private String custmark;
	
	public String getColstaff() {
		return colstaff;
	}

	public void setColstaff(String colstaff) {
		this.colstaff = colstaff;
	}

	private String colstaff;
	
	/**
	 * Dates such as donedate and calldate are kept as raw strings, so no parsing or format check
	 * happens here; any ordering or comparison must parse them first.
	 */
	public String getDonedate() {
		return donedate;
	}

	public void setDonedate(String donedate) {
		this.donedate = donedate;
	}

	private String donedate;
	
	public String getCalldate() {
		return calldate;
	}

	public void setCalldate(String calldate) {
		this.calldate = calldate;
	}

	private String calldate;
	
	/**
	 * custtel and custphone are separate fields, so setting one leaves the other unchanged.
	 */
	public String getCusttel() {
		return custtel;
	}

	public void setCusttel(String custtel) {
		this.custtel = custtel;
	}

	private String custtel;
	
	public String getCustphone() {
		return custphone;
	}

	public void setCustphone(String custphone) {
		this.custphone = custphone;
	}

	private String custphone;
	
	public String getDealDesc() {
		return dealDesc;
	}

	public void setDealDesc(String dealDesc) {
		this.dealDesc = dealDesc;
	}

	private String dealDesc;
	
	public String getStatusdesc() {
		return statusdesc;
	}

	public void setStatusdesc(String statusdesc) {
		this.statusdesc = statusdesc;
	}

	private String statusdesc;
	
	public String getContacter() {
		return contacter;
	}

	public void setContacter(String contacter) {
		this.contacter = contacter;
	}

	private String contacter;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	private String address;
	
	public String getCustno() {
		return custno;
	}

	public void setCustno(String custno) {
		this.custno = custno;
	}

	private String custno;
	
	public String getCaseno() {
		return caseno;
	}

	public void setCaseno(String caseno) {
		this.caseno = caseno;
	}
	
	private String custname;

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}
}
