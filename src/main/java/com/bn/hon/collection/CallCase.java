/*
 * Mutable holder whose four string fields are set one by one and read back through getters. Every
 * field starts null until its setter runs.
 */
package com.bn.hon.collection;

/**
 * One row of a case list: case number, customer name, date and description.
 */
public class CallCase {
	private String lno;
	private String custabbr;
	/**
	 * Kept as a string; nothing here parses it.
	 */
	private String date;
	private String remark;

	public String getLno() {
		return lno;
	}

	public void setLno(String lno) {
		this.lno = lno;
	}

	public String getCustabbr() {
		return custabbr;
	}

	public void setCustabbr(String custabbr) {
		this.custabbr = custabbr;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
