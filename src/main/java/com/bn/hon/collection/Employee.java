/*
 * Holds a fixed name and a tick flag; only the flag can change after construction.
 */
package com.bn.hon.collection;

/**
 * An employee name and whether it is ticked in the appoint list.
 */
public class Employee {
	private String employee;
	private boolean selected;

	public Employee(String employee, boolean selected) {
		this.employee = employee;
		this.selected = selected;
	}

	public String getEmployee() {
		return employee;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Each call inverts the flag, e.g. true becomes false, so two calls restore it.
	 */
	public void toggleChecked() {
		selected = !selected;
	}
}
