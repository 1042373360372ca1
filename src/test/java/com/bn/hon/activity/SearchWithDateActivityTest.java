/*
 * Drives SearchWithDateActivity under Robolectric as a user would. Touching its fields opens the
 * employee list dialog or a DatePickerDialog, the search button sends a query, and the rows that
 * come back are read from the case list. open() and search() both hold until the latest dialog is
 * no longer showing. So a search starts only after the employee list has come, and every check on
 * rows follows a finished search. The expected case numbers, from R0001 to R0007, rest on the case
 * data the screen is served.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

public class SearchWithDateActivityTest extends CaseListTestCase {

	/**
	 * Sends ACTION_DOWN and then ACTION_UP at (1,1) through dispatchTouchEvent, so touch listeners
	 * on the field see a whole tap; performClick() would reach only a click listener.
	 */
	private static void touch(View field) {
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Opens a date field's picker, turns it to the date (month 1-12) when given one, and sets it. */
	private static String pickDate(SearchWithDateActivity activity, int fieldId, int... date) {
		EditText field = (EditText) activity.findViewById(fieldId);
		touch(field);
		// The touch must have opened the picker, so that it is the most recent dialog when this
		// cast runs.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		if (date.length > 0) {
			// DatePicker months count from 0, so March, passed as 3, is set as 2.
			picker.updateDate(date[0], date[1] - 1, date[2]);
		}
		// With no date given, the picker keeps the date it opened on, so the field gets that date;
		// the second test reads the end field's starting date this way.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click queued on the main looper before the field's text is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The field shows year-month-day without zero padding, e.g. 2025-3-6 rather than
		// 2025-03-06.
		return field.getText().toString();
	}

	/** The screen once its employee list has come (its loading dialog closed). */
	private static SearchWithDateActivity open() {
		SearchWithDateActivity activity = Robolectric.setupActivity(SearchWithDateActivity.class);
		// getLatestDialog() must not be null here, so the screen has to show a dialog as soon as
		// it starts.
		waitFor("employee list", () -> !ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	private static List<String> search(SearchWithDateActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.lv_searchwithdate_callcase);
		activity.findViewById(R.id.btn_searchwithdate_search).performClick();
		// The search shows a fresh dialog, which becomes the latest one; the test takes its
		// closing to mean the reply has reached the list.
		waitFor("search reply", () -> !ShadowDialog.getLatestDialog().isShowing());
		return cases(list);
	}

	@Test
	public void employeeAndDateRangeListTheirCasesAndARowOpensTheCalendarDetail() {
		SearchWithDateActivity activity = open();
		EditText employee = (EditText) activity.findViewById(R.id.et_searchwithdate_emp);
		touch(employee);
		// The touch opened a dialog listing employees; the row whose
		// R.id.emp_tv_spinnerProcessList text matches is tapped, and that name then fills the
		// field.
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogSpinner_list),
				R.id.emp_tv_spinnerProcessList, "王小明");
		assertEquals("王小明", employee.getText().toString());
		assertEquals("2025-3-6", pickDate(activity, R.id.et_dateStart, 2025, 3, 6));
		assertEquals("2025-3-31", pickDate(activity, R.id.et_dateEnd, 2025, 3, 31));
		// R0001 (3-3) is before the range; R0007 is in it but 陳大文's.
		List<String> found = search(activity);
		// The range 2025-3-6 to 2025-3-31 for the chosen employee keeps R0003 and R0005.
		assertTrue(found.contains("R0003") && found.contains("R0005"));
		assertFalse(found.contains("R0001") || found.contains("R0007"));
		// Tapping the R0005 row starts ResourceCalendarDetailActivity with the row's case number
		// as the rgid extra.
		tap((ListView) activity.findViewById(R.id.lv_searchwithdate_callcase), R.id.tv_callcase_lno, "R0005");
		Intent next = nextStarted(activity);
		assertEquals(ResourceCalendarDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("R0005", next.getStringExtra("rgid"));
	}

	@Test
	public void datesStartTodayFollowTheLastPickAndAllEmployeesMeansEveryone() {
		SearchWithDateActivity activity = open();
		// Built from the clock when the test runs, in the same unpadded year-month-day form as the
		// field.
		LocalDate today = LocalDate.now();
		assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(),
				((EditText) activity.findViewById(R.id.et_dateEnd)).getText().toString());
		// Before any pick, the employee field holds the all-employees text, so a search covers
		// everyone.
		assertEquals(string(R.string.SearchWithdate_allemployee),
				((EditText) activity.findViewById(R.id.et_searchwithdate_emp)).getText().toString());
		pickDate(activity, R.id.et_dateStart, 2025, 3, 14);
		// The end picker opens on the date just picked.
		assertEquals("2025-3-14", pickDate(activity, R.id.et_dateEnd));
		List<String> found = search(activity);
		// The one-day range 2025-3-14 to 2025-3-14, over all employees, keeps R0006 and drops
		// R0005 and R0007.
		assertTrue(found.contains("R0006"));
		assertFalse(found.contains("R0005") || found.contains("R0007"));
		// The end picker then opens on 2000-1-1, which was just picked, so the range is that
		// single day, and it has no cases.
		pickDate(activity, R.id.et_dateStart, 2000, 1, 1);
		pickDate(activity, R.id.et_dateEnd);
		search(activity);
		// An empty reply gives the getcallcase_null toast and hides the list instead of leaving
		// the earlier R0006 rows in view.
		assertEquals(string(R.string.getcallcase_null), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.lv_searchwithdate_callcase).getVisibility());
	}
}
