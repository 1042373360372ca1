/*
 * Tests the map screen after a login and fixAtC001, reading the map as text through mapText, so
 * each check looks for a customer line or a place line in it. The tests cover own customers
 * followed by nearby places of a chosen type, clocking in once a day, opening before the customer
 * request returns, and leaving before the location client connects.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;

public class PerLocationActivityTest extends ClockIn {

	@Test
	public void mapShowsOwnCustomersThenNearbyPlacesOfTheChosenType() {
		loggedInAs("0933555666", "abcd");
		fixAtC001();
		PerLocationActivity activity = Robolectric.buildActivity(PerLocationActivity.class).setup().visible().get();
		afterBackgroundTasks();
		String map = mapText(activity);
		// getLbs3: the customers of 陳大文's cases, with the staff of the latest one
		assertTrue(map, map.contains("板橋書局\n新北市板橋區文化路一段200號(王小明/陳大文)"));
		assertTrue(map, map.contains("大安咖啡館\n台北市大安區忠孝東路四段100號(陳大文)"));
		// A customer with no case for this user must not be shown.
		assertFalse(map, map.contains("信義商行"));

		activity.findViewById(R.id.gh_img).performClick();
		((Spinner) activity.findViewById(R.id.spr_place_type)).setSelection(6); // 餐廳 (restaurant)
		// Selecting a place type starts a search whose result arrives later, so the map is polled
		// until a nearby restaurant line appears.
		waitFor("restaurants near C001", () -> mapText(activity).contains("東區小館 : 台北市大安區大安路一段80號"));
		// Remaining tasks are drained after the first match, so a late far-away result would
		// already be on the map before the negative check.
		afterBackgroundTasks();
		map = mapText(activity);
		assertFalse(map, map.contains("板橋小吃")); // in 板橋, far away
	}

	@Test
	public void clocksInOnceADay() {
		loggedInAs("0933555666", "abcd");
		fixAtC001();
		PerLocationActivity activity = Robolectric.buildActivity(PerLocationActivity.class).setup().get();
		afterBackgroundTasks();
		// Same once-then-again pattern as the clock-in screen, here through btn_icard with 外出
		// chosen.
		for (int toast : new int[] { R.string.icard_success, R.string.icard_exist }) { // once, then again
			activity.findViewById(R.id.btn_icard).performClick();
			pick("外出");
			submit();
			waitForToast(string(toast));
		}
	}

	@Test
	public void opensBeforeTheCustomersArriveAndStaysOnTheFix() {
		loggedInAs("0933555666", "abcd");
		fixAtC001();
		// While the latch is held, the customer request cannot complete, so whatever the map shows
		// right after setup was produced without it.
		CountDownLatch server = holdBackgroundTasks();
		PerLocationActivity activity = Robolectric.buildActivity(PerLocationActivity.class).setup().get();
		// The map is read before countDown; the assert comes after it, so a failure still releases
		// the held tasks.
		boolean waited = mapText(activity).contains("大安咖啡館");
		server.countDown();
		assertFalse("onCreate waited for getLbs3", waited);
		afterBackgroundTasks();
		String map = mapText(activity);
		assertTrue(map, map.contains("大安咖啡館\n台北市大安區忠孝東路四段100號(陳大文)"));
		// After the customers arrive, the map center must still be the fix.
		assertTrue(map, map.contains("地圖中心 25.04180, 121.54680")); // the fix, not the last customer
	}

	@Test
	public void leavingBeforeTheLocationClientConnects() {
		fixAtC001();
		// Passes if the screen goes through its whole lifecycle and is destroyed right after
		// resuming without throwing.
		Robolectric.buildActivity(PerLocationActivity.class).create().start().resume().pause().stop().destroy();
	}
}
