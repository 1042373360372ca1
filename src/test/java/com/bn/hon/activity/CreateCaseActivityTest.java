/*
 * Drives the new case form as a logged-in user. After open waits for the case type and urgency
 * lists, the tests search a customer or enter a new one, choose items from list dialogs and pick a
 * date and time. A sent case is then looked up with the app's keyword search against the server.
 * Other tests cover what the form refuses locally, pickers opened with empty lists, and a case the
 * server refuses. All helpers act on the shared activity field.
 */
package com.bn.hon.activity;

import static com.bn.hon.activity.CallcaseHistoryTest.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.bn.hon.AppTestCase;
import com.bn.hon.business.BusinessGetter;
import com.bn.hon.collection.CallCase;
import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

public class CreateCaseActivityTest extends AppTestCase {

	/**
	 * Set by open, or directly by the offline test; every helper below reads it.
	 */
	private CreateCaseActivity activity;

	private CreateCaseActivity open() {
		loggedInAs("0922333444", "5678");
		activity = Robolectric.setupActivity(CreateCaseActivity.class);
		// Both lists arrive after setup, and each field shows its list's first entry once loaded.
		waitFor("case types and urgent flags", () -> text(R.id.et_createcase_casetype).equals("叫修維修")
				&& text(R.id.et_createcase_urgent).equals("一般"));
		return activity;
	}

	private EditText field(int id) {
		return (EditText) activity.findViewById(id);
	}

	private String text(int id) {
		return field(id).getText().toString();
	}

	private void type(int id, String s) {
		field(id).setText(s);
	}

	private void click(int id) {
		// Toasts are cleared first so the latest toast after the click is the one this click
		// caused.
		ShadowToast.reset();
		activity.findViewById(id).performClick();
	}

	/** A finger lifted on the field, which is what opens its picker. */
	private Dialog tap(int id) {
		ShadowToast.reset();
		long t = SystemClock.uptimeMillis();
		// Only an up event is sent, at a point inside the field, since lifting the finger opens
		// the picker.
		field(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		// Idling lets the picker be shown before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Picks row pos of the field's list dialog and confirms it. */
	private void choose(int id, int pos) {
		Dialog d = tap(id);
		ListView list = (ListView) d.findViewById(R.id.dialog_list);
		// Lays out the dialog's rows; only a pos among the laid-out children can be chosen.
		shadowOf(Looper.getMainLooper()).idle();
		// The position doubles as the item id.
		list.performItemClick(list.getChildAt(pos), pos, pos);
		// The choice is applied only when the dialog's submit is pressed.
		d.findViewById(R.id.btn_submit).performClick();
	}

	private void pickDate(Calendar c) {
		DatePickerDialog d = (DatePickerDialog) tap(R.id.et_createcase_calldate);
		// Calendar months are zero-based and updateDate takes them the same way, so no adjustment
		// is needed here.
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pickTime(int hour, int minute) {
		TimePickerDialog d = (TimePickerDialog) tap(R.id.et_createcase_calltime);
		d.updateTime(hour, minute);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String shown(Calendar c) {
		// Month is shifted to 1-based and nothing is zero-padded, e.g. month index 2 and day 5
		// give "-3-5", matching the field's text.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	private void sendAndReturnHome() {
		click(R.id.btn_createcase_send);
		// The form finishes only after the server accepts, so the success toast is awaited first.
		waitForToast(string(R.string.createcase_success));
		assertTrue(activity.isFinishing());
		assertEquals(opening_celebrationActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	/** The cases the app's keyword search finds for text. */
	private static List<CallCase> search(String text) throws Exception {
		// Queries the server through the business layer, not the screen, so the check sees what
		// was stored.
		return BusinessGetter.getCallCaseBizImpl(app()).getKeyWordCallCaseList(text).getCaseList();
	}

	@Test
	public void caseForFoundCustomerShowsInKeywordSearch() throws Exception {
		open();
		// This keyword finds several customers; the first one fills the field, and row 1 picks the
		// second.
		type(R.id.et_createcase_keyword, "02-2");
		click(R.id.btn_createcase_search);
		waitFor("customers found", () -> text(R.id.et_createcase_cusname).equals("大安咖啡館"));
		choose(R.id.et_createcase_cusname, 1);
		assertEquals("信義商行", text(R.id.et_createcase_cusname));
		choose(R.id.et_createcase_casetype, 1);
		assertEquals("定期保養", text(R.id.et_createcase_casetype));
		choose(R.id.et_createcase_urgent, 1);
		assertEquals("緊急", text(R.id.et_createcase_urgent));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		pickDate(tomorrow);
		assertEquals(shown(tomorrow), text(R.id.et_createcase_calldate));
		pickTime(9, 5);
		// The hour is not padded, the minute is, and the seconds always read 59.
		assertEquals("9:05:59", text(R.id.et_createcase_calltime));
		type(R.id.et_createcase_casedesc, "舊客戶案件冷凝管結霜");
		sendAndReturnHome();

		List<CallCase> found = search("舊客戶案件冷凝管結霜");
		assertEquals(1, found.size());
		assertEquals("信義商行", found.get(0).getCustabbr());
		// %tF gives a zero-padded year-month-day form, unlike the field's shown() text.
		assertEquals(String.format("%tF", tomorrow), found.get(0).getDate());
	}

	@Test
	public void caseForNewCustomerShowsInKeywordSearch() throws Exception {
		open();
		type(R.id.et_createcase_keyword, "無此客戶");
		click(R.id.btn_createcase_search);
		// With no customer found, the new customer fields are the ones sent.
		waitForToast(string(R.string.customer_nodata));
		type(R.id.et_createcase_newcusname, "新客戶五金");
		type(R.id.et_createcase_newcusphone, "0977000333");
		type(R.id.et_createcase_newcusaddr, "台南市東區大學路1號");
		type(R.id.et_createcase_casedesc, "新客戶案件門鎖故障");
		sendAndReturnHome();

		List<CallCase> found = search("新客戶案件門鎖故障");
		assertEquals(1, found.size());
		assertEquals("新客戶五金", found.get(0).getCustabbr());
		// A search by the new phone number also finds the case.
		assertEquals(1, search("0977000333").size());
	}

	@Test
	public void formRefusesBeforeSending() {
		open();
		tap(R.id.et_createcase_cusname);
		assertEquals(string(R.string.search_customer), ShadowToast.getTextOfLatestToast());
		click(R.id.btn_createcase_send);
		assertEquals(string(R.string.input_casedesc), ShadowToast.getTextOfLatestToast());

		// Kept so the refused picks below can be shown to leave both fields unchanged.
		String date = text(R.id.et_createcase_calldate), time = text(R.id.et_createcase_calltime);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		pickDate(yesterday);
		assertEquals(string(R.string.pass_calldatetime), ShadowToast.getTextOfLatestToast());
		// A past date is refused with a toast and the field keeps its old value.
		assertEquals(date, text(R.id.et_createcase_calldate));
		// 0:00 of today has passed, except in the first minute of the day.
		pickTime(0, 0);
		assertEquals(string(R.string.pass_calldatetime), ShadowToast.getTextOfLatestToast());
		assertEquals(time, text(R.id.et_createcase_calltime));

		type(R.id.et_createcase_keyword, "查無客戶");
		click(R.id.btn_createcase_search);
		waitForToast(string(R.string.customer_nodata));
		type(R.id.et_createcase_newcusname, "未送出客戶");
		click(R.id.btn_createcase_send);
		// A name without an address is refused; after the swap below, an address without a name
		// gets the same toast.
		assertEquals(string(R.string.input_cusNameAddr), ShadowToast.getTextOfLatestToast());
		type(R.id.et_createcase_newcusname, "");
		type(R.id.et_createcase_newcusaddr, "台南市東區大學路2號");
		click(R.id.btn_createcase_send);
		assertEquals(string(R.string.input_cusNameAddr), ShadowToast.getTextOfLatestToast());
		// Pending posts run before checking that the form is still open.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void pickersWithNothingFetchedCloseWithoutChoosing() {
		offline(() -> {
			activity = Robolectric.setupActivity(CreateCaseActivity.class);
			// Two toasts show both list fetches have failed, so both pickers have nothing to
			// offer.
			waitFor("both lists failed", () -> ShadowToast.shownToastCount() == 2);
		});
		for (int id : new int[] {R.id.et_createcase_casetype, R.id.et_createcase_urgent}) {
			Dialog d = tap(id);
			// With an empty list, submit only closes the dialog and the field stays empty.
			d.findViewById(R.id.btn_submit).performClick();
			assertFalse(d.isShowing());
			assertEquals("", text(id));
		}
	}

	@Test
	public void serverRefusesCaseWithoutFoundCustomer() {
		open();
		// Only the description is given, so local checks pass and the server refuses the case for
		// lack of a customer.
		type(R.id.et_createcase_casedesc, "未查詢客戶案件");
		click(R.id.btn_createcase_send);
		waitForToast(string(R.string.createcase_fail));
		assertFalse(activity.isFinishing());
	}
}
