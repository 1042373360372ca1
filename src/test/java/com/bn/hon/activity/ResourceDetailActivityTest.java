/*
 * Tests the editable case detail screen: showing a case, saving status and remark, appointing
 * staff, adding a calendar event, and refusing statuses. open logs in and waits until the case
 * number matches and the loading dialog has closed, so fields are read only after loading. save
 * resets toasts, checks a radio and taps the first cell of the bottom bar; reopening with open
 * then reads back what was stored.
 */
package com.bn.hon.activity;

import static com.bn.hon.activity.ResourceHisDetailActivityTest.openUnknown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bn.hon.AppTestCase;
import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.List;

public class ResourceDetailActivityTest extends AppTestCase {

	private static ResourceDetailActivity open(String rgid) {
		// Every open logs in first with the same account.
		loggedInAs("0922333444", "5678");
		ResourceDetailActivity a = Robolectric.buildActivity(ResourceDetailActivity.class,
				new Intent(app(), ResourceDetailActivity.class).putExtra("rgid", rgid)).setup().get();
		// Waiting on the dialog as well means fields are read after loading has ended, not just
		// once the number is set.
		waitFor("case " + rgid, () -> text(a, R.id.clno).equals(rgid) && !a.loadingDialog.isShowing());
		return a;
	}

	private static String text(ResourceDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean checked(ResourceDetailActivity a, int id) {
		return ((RadioButton) a.findViewById(id)).isChecked();
	}

	/** Checks the status radio radioId and taps 儲存, the first button of the bottom bar. */
	private static void save(ResourceDetailActivity a, int radioId) {
		// Toasts are reset so that the latest toast read after this save can only be one this save
		// produced.
		ShadowToast.reset();
		a.findViewById(radioId).performClick();
		GridView bar = (GridView) a.findViewById(R.id.gridviewbar);
		// Idling lets pending main-thread work run, so the bar has its cells before child 0 is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		bar.performItemClick(bar.getChildAt(0), 0, 0);
	}

	@Test
	public void showsCaseAndSavesStatusAndRemark() {
		ResourceDetailActivity a = open("R0002");
		assertEquals("信義商行", text(a, R.id.cname));
		assertEquals("台北市信義區松仁路50號", text(a, R.id.cadd));
		assertEquals("定期保養", text(a, R.id.creason));
		assertEquals("2025-03-05", text(a, R.id.cstime));
		((EditText) a.findViewById(R.id.caseet02)).setText("備註週五前回電");
		save(a, R.id.radio0);
		// A successful save with radio0 closes the screen.
		waitFor("saved and closed", a::isFinishing);

		// A new screen must read back the remark and radio0, proving both were stored.
		ResourceDetailActivity again = open("R0002");
		assertEquals("備註週五前回電", text(again, R.id.caseet02));
		assertTrue(checked(again, R.id.radio0));
	}

	@Test
	public void appointsStaff() {
		ResourceDetailActivity a = open("R0002");
		a.findViewById(R.id.btn_appointemp).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = (ListView) d.findViewById(R.id.dialog_list);
		// The employee list fills later; at least three rows are needed because row 2 is used.
		waitFor("employees", () -> list.getChildCount() >= 3);
		assertEquals("陳大文", ((TextView) list.getChildAt(2).findViewById(R.id.tv_employee)).getText().toString());
		list.performItemClick(list.getChildAt(2), 2, 2);
		d.findViewById(R.id.btn_submit).performClick();
		waitForToast(string(R.string.modify_success));

		// The appointed employee is added after the staff already on the case, joined by "/".
		assertEquals("李美華/陳大文", text(open("R0002"), R.id.caseet03));
	}

	@Test
	public void addsCalendarEventWithChosenReminder() throws Exception {
		ResourceDetailActivity a = open("R0002");
		a.findViewById(R.id.btn_calendar).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = (ListView) d.findViewById(R.id.dialog_list);
		shadowOf(Looper.getMainLooper()).idle();
		// Row 1 is the reminder checked below as 60 minutes.
		list.getChildAt(1).performClick(); // 1小時
		d.findViewById(R.id.btn_submit).performClick();
		assertEquals(string(R.string.addtoCalendar_success), ShadowToast.getTextOfLatestToast());

		// Inserts are in order: the event first, then its reminder.
		List<ShadowContentResolver.InsertStatement> rows = shadowOf(a.getContentResolver()).getInsertStatements();
		assertEquals(CalendarContract.Events.CONTENT_URI, rows.get(0).getUri());
		ContentValues event = rows.get(0).getContentValues();
		assertEquals("信義商行", event.getAsString(CalendarContract.Events.TITLE));
		assertEquals("台北市信義區松仁路50號", event.getAsString(CalendarContract.Events.EVENT_LOCATION));
		// The expected start is the case's date and time, parsed in the JVM's default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2025-03-05 14:00").getTime(),
				(long) event.getAsLong(CalendarContract.Events.DTSTART));
		assertEquals(CalendarContract.Reminders.CONTENT_URI, rows.get(1).getUri());
		assertEquals(60, (int) rows.get(1).getContentValues().getAsInteger(CalendarContract.Reminders.MINUTES));
	}

	@Test
	public void saveRefusesStatusesTheAppMayNotSet() {
		ResourceDetailActivity a = open("R0002");
		// radio2 and radio3 are each refused with their own message, and neither closes the
		// screen.
		save(a, R.id.radio2);
		assertEquals("結案狀態:請選擇處理中或處理完畢!", ShadowToast.getTextOfLatestToast());
		save(a, R.id.radio3);
		assertEquals("APP端無法將叫修案件改為送修中狀態", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// R0006 already shows radio3; changing it to another status is refused.
		ResourceDetailActivity repair = open("R0006");
		assertTrue(checked(repair, R.id.radio3));
		save(repair, R.id.radio1);
		assertEquals("送修中的案件無法更改結案狀態", ShadowToast.getTextOfLatestToast());
		assertFalse(repair.isFinishing());
	}

	@Test
	public void unknownCaseSaysSoAndNeitherSavesNorAddsAnEvent() {
		loggedInAs("0922333444", "5678");
		// openUnknown does not log in, so the login comes first.
		ResourceDetailActivity a = openUnknown(ResourceDetailActivity.class);
		GridView bar = (GridView) a.findViewById(R.id.gridviewbar);
		bar.performItemClick(bar.getChildAt(0), 0, 0); // 儲存 with no status shown
		assertEquals("結案狀態:請選擇處理中或處理完畢!", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_calendar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		assertEquals(string(R.string.addtoCalendar_fail), ShadowToast.getTextOfLatestToast());
		// No calendar row may be inserted for an unknown case.
		assertTrue(shadowOf(a.getContentResolver()).getInsertStatements().isEmpty());
		assertFalse(a.isFinishing());
	}
}
