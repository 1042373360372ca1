/*
 * Tests the clock-in screen through its list menu, with a location fix given before any clock-in.
 * openWithFix fixes the order of steps: set the fix, start the screen, drain its background tasks,
 * then replay the last known GPS location to the location manager and idle the main looper so the
 * screen receives it. Each test then picks a choice, submits, and reads the result from a toast.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListView;

public class MobileICardActivityTest extends ClockIn {

	/** Opens the screen and gives it a fix; returns its menu (定位打卡, Beacon 打卡). */
	private static ShadowListView openWithFix() {
		fixAtC001();
		MobileICardActivity activity = Robolectric.setupActivity(MobileICardActivity.class);
		// Background tasks are drained first, so the fix is simulated only after the screen's
		// startup work has run.
		afterBackgroundTasks();
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
		// Idling runs whatever the simulated location queued on the main thread before the menu is
		// handed back.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((ListView) activity.findViewById(R.id.lv_mobile_icard_content));
	}

	@Test
	public void clocksInOnceADay() {
		loggedInAs("0912345678", "1234");
		ShadowListView menu = openWithFix();
		// The same choice is submitted twice in one session: the first must report success and the
		// second that a clock-in already exists.
		for (int toast : new int[] { R.string.icard_success, R.string.icard_exist }) { // once, then again
			menu.clickFirstItemContainingText(string(R.string.MobileICard_onlineicard));
			pick("上班");
			submit();
			waitForToast(string(toast));
		}
	}

	@Test
	public void refusesNoChoiceAndUnknownAccount() {
		loggedInAs("0900000000", "0000");
		// Submitting with nothing picked must be refused while the choice dialog stays open; a
		// valid pick for the unregistered account must then fail.
		openWithFix().clickFirstItemContainingText(string(R.string.MobileICard_onlineicard));
		submit();
		waitForToast(string(R.string.icard_nochose));
		assertTrue(flagDialog().isShowing());
		pick("上班");
		submit();
		waitForToast(string(R.string.icard_fail));
	}

	@Test
	public void newFixesArriveAfterLeavingAndComingBack() {
		fixAtC001();
		ActivityController<MobileICardActivity> screen = Robolectric.buildActivity(MobileICardActivity.class).setup();
		afterBackgroundTasks();
		// Going through pause, stop, restart and resume means a fix delivered afterwards only
		// arrives if updates are requested again on return.
		screen.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		Location moved = new Location(LocationManager.NETWORK_PROVIDER); // indoors: Wi-Fi, no GPS
		moved.setLatitude(25.0136); // C003 板橋書局
		moved.setLongitude(121.4650);
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// The fix comes only from the network provider, so mLatitude changes only if the screen
		// listens to more than GPS.
		shadowOf(lm).simulateLocation(LocationManager.NETWORK_PROVIDER, moved);
		shadowOf(Looper.getMainLooper()).idle();
		// A delta of 0 requires exactly the simulated latitude.
		assertEquals(25.0136, screen.get().mLatitude, 0);
	}
}
