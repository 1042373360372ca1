/*
 * Pairs an urgency name with its flag string.
 */
package com.bn.hon.collection;

public class UrgentFlag {
	private String urgentname;
	
	public String getUrgentname() {
		return urgentname;
	}

	public void setUrgentname(String urgentname) {
		this.urgentname = urgentname;
	}
	
	private String urgentflag;

	/**
	 * Takes the name first and the flag second; the setters below can change either afterwards.
	 */
	public UrgentFlag(String urgentname, String urgentflag) {
		this.urgentname = urgentname;
		this.urgentflag = urgentflag;
	}
			
	public String getUrgentflag() {
		return urgentflag;
	}

	public void setUrgentflag(String urgentflag) {
		this.urgentflag = urgentflag;
	}
}
