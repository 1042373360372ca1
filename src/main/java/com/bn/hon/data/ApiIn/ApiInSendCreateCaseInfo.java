/*
 * Holds the values for a create-case request: the username, an existing customer number, case
 * type, description, urgency status, date and time, plus four new-customer fields and an Integer
 * isNewCus. The class only stores values, so it does not check which customer fields go with
 * isNewCus.
 */
package com.bn.hon.data.ApiIn;

public class ApiInSendCreateCaseInfo {
	private String username;
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	private String cusno;
	
	/**
	 * A boxed Integer, so it is null until set; unboxing an unset value into an int throws
	 * NullPointerException.
	 */
	private Integer isNewCus;

	public String getCusno() {
		return cusno;
	}

	public void setCusno(String cusno) {
		this.cusno = cusno;
	}

	public String getCasetype() {
		return casetype;
	}

	public void setCasetype(String casetype) {
		this.casetype = casetype;
	}

	public String getCasedesc() {
		return casedesc;
	}

	public void setCasedesc(String casedesc) {
		this.casedesc = casedesc;
	}

	public String getUrgentstatus() {
		return urgentstatus;
	}

	public void setUrgentstatus(String urgentstatus) {
		this.urgentstatus = urgentstatus;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	private String casetype;
	
	private String casedesc;
	
	private String urgentstatus;
	
	/**
	 * Date and time are separate Strings with no format enforced here.
	 */
	private String date;
	
	private String time;

	public String getNewcusname() {
		return newcusname;
	}

	public void setNewcusname(String newcusname) {
		this.newcusname = newcusname;
	}

	public String getNewcusphone() {
		return newcusphone;
	}

	public void setNewcusphone(String newcusphone) {
		this.newcusphone = newcusphone;
	}

	public String getNewcustel() {
		return newcustel;
	}

	public void setNewcustel(String newcustel) {
		this.newcustel = newcustel;
	}

	public String getNewcusaddr() {
		return newcusaddr;
	}

	public void setNewcusaddr(String newcusaddr) {
		this.newcusaddr = newcusaddr;
	}
	
	/**
	 * The new-customer name, phone, tel and address are held apart from cusno; setting them leaves
	 * cusno unchanged.
	 */
	private String newcusname;
	
	private String newcusphone;
	
	private String newcustel;
	
	private String newcusaddr;

	public Integer getIsNewCus() {
		return isNewCus;
	}

	public void setIsNewCus(Integer isNewCus) {
		this.isNewCus = isNewCus;
	}
}
