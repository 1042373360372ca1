/*
 * Write-only request body; employee, dateStart and dateEnd are plain strings, each null until its
 * setter runs.
 */
package com.bn.hon.data.ApiIn;

/**
 * An empty employee asks for every employee's cases.
 */
public class ApiInSendDatePer {
	private String employee;
	
	public void setEmployee(String employee) {
		this.employee = employee;
	}

	private String dateStart;

	public void setDateStart(String dateStart) {
		this.dateStart = dateStart;
	}

	private String dateEnd;

	public void setDateEnd(String dateEnd) {
		this.dateEnd = dateEnd;
	}
}
