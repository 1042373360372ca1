/*
 * Plain holder pairing an alarm time string with its display name.
 */
package com.bn.hon.collection;

public class AlarmTime {
	private String showtimename;
	
	public String getShowtimename() {
		return showtimename;
	}

	public void setShowtimename(String showtimename) {
		this.showtimename = showtimename;
	}
	
	private String alarmtime;
	
	/**
	 * Takes the alarm time first and the display name second, the reverse of the order the fields
	 * are declared in.
	 */
	public AlarmTime(String alarmtime, String showtimename) {
		this.alarmtime = alarmtime;
		this.showtimename = showtimename;
	}
	
	public String getAlarmtime() {
		return alarmtime;
	}

	public void setAlarmtime(String alarmtime) {
		this.alarmtime = alarmtime;
	}
	
}
