/*
 * Pairs a card name with a flag string and an int ismute value.
 */
package com.bn.hon.collection;

public class ICardFlag {
	private String icardname;
	
	public String getIcardname() {
		return icardname;
	}

	public void setIcardname(String icardname) {
		this.icardname = icardname;
	}
	
	private String icardflag;

	/**
	 * Sets only the name and flag, so ismute starts at 0 until setIsmute is called.
	 */
	public ICardFlag(String icardname, String icardflag) {
		this.icardname = icardname;
		this.icardflag = icardflag;
	}
			
	public String getIcardflag() {
		return icardflag;
	}

	public void setIcardflag(String icardflag) {
		this.icardflag = icardflag;
	}

	private int ismute;
	
	public int getIsmute() {
		return ismute;
	}

	public void setIsmute(int ismute) {
		this.ismute = ismute;
	}
}
