/*
 * Read-only holder: nothing in this class sets the five strings, so any one the reply lacks stays
 * null.
 */
package com.bn.hon.collection;

/**
 * Filled by Gson from the customer list; cusponhe is the mobile number, spelt as the server names it.
 */
public class CustomerInfo {
	private String cusno;
	private String cusname;
	private String custel;
	private String cusponhe;
	private String cusaddr;

	public String getCusno() {
		return cusno;
	}

	public String getCusname() {
		return cusname;
	}

	public String getCustel() {
		return custel;
	}

	public String getCusponhe() {
		return cusponhe;
	}

	public String getCusaddr() {
		return cusaddr;
	}
}
