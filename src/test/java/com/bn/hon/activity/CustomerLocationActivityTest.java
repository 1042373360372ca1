/*
 * Checks the customer map screen after fixAtC001. The map first shows customers from two
 * background fetches, then nearby places of the chosen type. It clocks in once a day through the
 * flag dialog, it does not block its start on the customer fetch, and its GPS listener follows the
 * screen's pause and resume. Map contents are compared as the line text that mapText collects.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.Spinner;

import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

public class CustomerLocationActivityTest extends ClockIn {

	@Test
	public void mapShowsCustomersThenNearbyPlacesOfTheChosenType() {
		fixAtC001();
		CustomerLocationActivity activity = Robolectric.buildActivity(CustomerLocationActivity.class).setup().visible().get();
		// The customer markers come from background tasks, so they are awaited before the map is
		// read.
		afterBackgroundTasks();
		String map = mapText(activity);
		// getLbs: every customer with its phone; getLbs2: customers with an open case, with its staff
		assertTrue(map, map.contains("西屯診所\n台中市西屯區台灣大道三段99號(04-23123333)"));
		assertTrue(map, map.contains("大安咖啡館\n台北市大安區忠孝東路四段100號(王小明)"));
		assertFalse(map, map.contains("西屯診所\n台中市西屯區台灣大道三段99號(王小明)"));

		activity.findViewById(R.id.gh_img).performClick();
		((Spinner) activity.findViewById(R.id.spr_place_type)).setSelection(2); // 銀行 (bank)
		// The bank marker is polled for, then the remaining tasks are drained so that the absence
		// checks below cannot pass merely because results are still on their way.
		waitFor("banks near C001", () -> mapText(activity).contains("大安銀行忠孝分行 : 台北市大安區忠孝東路四段200號"));
		afterBackgroundTasks();
		map = mapText(activity);
		assertFalse(map, map.contains("信義銀行松仁分行")); // 2.3 km away
		assertFalse(map, map.contains("忠孝東路提款機")); // an ATM, not a bank
	}

	@Test
	public void clocksInOnceADay() {
		// A different user from the other screens' tests, so clock-in starts fresh for this user.
		loggedInAs("0933555666", "abcd");
		fixAtC001();
		CustomerLocationActivity activity = Robolectric.buildActivity(CustomerLocationActivity.class).setup().get();
		afterBackgroundTasks();
		// The same pick and submit run twice: the first succeeds and the second is refused as
		// already done.
		for (int toast : new int[] { R.string.icard_success, R.string.icard_exist }) { // once, then again
			activity.findViewById(R.id.btn_icard).performClick();
			pick("上班");
			submit();
			waitForToast(string(toast));
		}
	}

	@Test
	public void opensBeforeTheCustomersArriveAndStaysOnTheFix() {
		fixAtC001();
		// Holding the queue keeps the customer fetch from finishing, so the map is read below
		// before any customer could arrive.
		CountDownLatch server = holdBackgroundTasks();
		CustomerLocationActivity activity = Robolectric.buildActivity(CustomerLocationActivity.class).setup().get();
		boolean waited = mapText(activity).contains("大安咖啡館");
		// The gate opens before the assertion, so a failure does not leave the held task blocking
		// the queue for 20 s.
		server.countDown();
		assertFalse("onCreate waited for getLbs", waited);
		afterBackgroundTasks();
		String map = mapText(activity);
		assertTrue(map, map.contains("大安咖啡館\n台北市大安區忠孝東路四段100號(王小明)"));
		assertTrue(map, map.contains("地圖中心 25.04180, 121.54680")); // the fix, not the last customer
	}

	@Test
	public void gpsOnlyStartShowsTheMapAndStopsGpsWhileAway() {
		fixAtC001();
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// With the network provider off, only GPS can give the screen its location.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		ActivityController<CustomerLocationActivity> screen = Robolectric.buildActivity(CustomerLocationActivity.class).setup();
		afterBackgroundTasks();
		assertTrue(mapText(screen.get()).contains("大安咖啡館"));
		// The activity itself is the GPS listener: registered after setup, removed by pause and
		// stop, and added again by restart and resume.
		assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(screen.get()));
		screen.pause().stop();
		assertFalse(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(screen.get()));
		screen.restart().resume();
		assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(screen.get()));
	}
}
