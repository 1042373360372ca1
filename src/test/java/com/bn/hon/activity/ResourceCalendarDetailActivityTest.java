/*
 * Checks the calendar detail screen against case data from the server, reusing the open,
 * openUnknown and text helpers of ResourceHisDetailActivityTest, so both detail screens are opened
 * and read the same way. status opens a fresh screen per case and reads its casestatus text.
 */
package com.bn.hon.activity;

import static com.bn.hon.activity.ResourceHisDetailActivityTest.open;
import static com.bn.hon.activity.ResourceHisDetailActivityTest.openUnknown;
import static com.bn.hon.activity.ResourceHisDetailActivityTest.text;
import static org.junit.Assert.assertEquals;

import com.bn.hon.AppTestCase;
import com.bn.honjayCCA.R;

import org.junit.Test;

public class ResourceCalendarDetailActivityTest extends AppTestCase {

	private static String status(String rgid) {
		// Case_no is the view that must show rgid before casestatus is read.
		return text(open(ResourceCalendarDetailActivity.class, R.id.Case_no, rgid), R.id.casestatus);
	}

	@Test
	public void showsTheCaseFromTheServer() {
		ResourceCalendarDetailActivity a = open(ResourceCalendarDetailActivity.class, R.id.Case_no, "R0005");
		assertEquals("西屯診所", text(a, R.id.Customername));
		assertEquals("台中市西屯區台灣大道三段99號", text(a, R.id.Customeraddr));
		assertEquals("周醫師", text(a, R.id.Contacter));
		assertEquals("04-23123333", text(a, R.id.Customer_tel));
		assertEquals("0955555555", text(a, R.id.Customer_phone));
		assertEquals("漏水", text(a, R.id.desc));
		assertEquals("2025-03-12", text(a, R.id.calldata));
		assertEquals("11:00", text(a, R.id.calltime));
		assertEquals("已更換水管", text(a, R.id.status));
		assertEquals("客戶滿意", text(a, R.id.mark));
		assertEquals("王小明", text(a, R.id.colstaff));
		assertEquals(string(R.string.dealdone), text(a, R.id.casestatus));
	}

	@Test
	public void statusShownIsTheCasesAndRepairWinsOverItsStatus() {
		// Different cases give different status strings: drbj for R0001, swr for R0003.
		assertEquals(string(R.string.drbj), status("R0001"));
		assertEquals(string(R.string.swr), status("R0003"));
		// R0006 is in progress (status 1) and out for repair.
		assertEquals(string(R.string.eswr), status("R0006"));
	}

	@Test
	public void unknownCaseSaysSo() {
		// After the failure toast, the customer name stays empty.
		assertEquals("", text(openUnknown(ResourceCalendarDetailActivity.class), R.id.Customername));
	}
}
