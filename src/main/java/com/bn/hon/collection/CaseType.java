/*
 * Immutable pair set once in the constructor; with no setters, changing either value takes a new
 * object.
 */
package com.bn.hon.collection;

/**
 * typename is shown to the user; subtypename is the code sent with a new case.
 */
public class CaseType {
	private String typename;
	private String subtypename;

	public CaseType(String typename, String subtypename) {
		this.typename = typename;
		this.subtypename = subtypename;
	}

	public String getTypename() {
		return typename;
	}

	public String getSubtypename() {
		return subtypename;
	}
}
