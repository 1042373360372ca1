package com.bn.hon.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import java.util.TimeZone;

public class CalendarUtil {

	/**
	 * Adds an event at startMillis to the device's first calendar (id 1 when none is listed), and,
	 * when hasAlarm, a reminder reminderMinutes before it.
	 */
	public static void addEventToCalender(ContentResolver cr, String title, String description, String location,
			long startMillis, boolean hasAlarm, int reminderMinutes, boolean allDay) {
		long calendarId = 1;
		Cursor cursor = cr.query(CalendarContract.Calendars.CONTENT_URI,
				new String[] { CalendarContract.Calendars._ID }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				calendarId = cursor.getLong(0);
			}
			cursor.close();
		}

		ContentValues event = new ContentValues();
		event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
		event.put(CalendarContract.Events.TITLE, title);
		event.put(CalendarContract.Events.DESCRIPTION, description);
		event.put(CalendarContract.Events.EVENT_LOCATION, location);
		event.put(CalendarContract.Events.DTSTART, startMillis);
		event.put(CalendarContract.Events.DTEND, startMillis);
		event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		event.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
		event.put(CalendarContract.Events.HAS_ALARM, hasAlarm ? 1 : 0);
		Uri eventUri = cr.insert(CalendarContract.Events.CONTENT_URI, event);
		Log.i("ruby", "addEventToCalender eventUri = " + eventUri);

		if (hasAlarm && eventUri != null) {
			ContentValues reminder = new ContentValues();
			reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
			reminder.put(CalendarContract.Reminders.MINUTES, reminderMinutes);
			reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
			cr.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
		}
	}
}
