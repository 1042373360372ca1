/*
 * Holds a single car number string, read and written through one getter and setter.
 */
package com.bn.hon.collection;

public class Car {
	private String carnumber;

	public String getCarnumber() {
		return carnumber;
	}

	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}
}
