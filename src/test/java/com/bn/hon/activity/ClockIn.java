/*
 * Shared setup for the screens that clock in on a map. fixAtC001 gives the device a fresh GPS fix
 * with both providers on. afterBackgroundTasks and holdBackgroundTasks queue a task of their own
 * behind the screen's AsyncTasks, which run one after another: the first waits for the queued work
 * to finish, and the second keeps later tasks waiting until its latch opens. The remaining helpers
 * find the open flag dialog, tap a flag row and submit, or flatten the map fragment's text views
 * into lines that the tests match.
 */
package com.bn.hon.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bn.hon.AppTestCase;
import com.bn.honjayCCA.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What the clock-in screens' tests share: a location fix, the flag dialog and the map's text. */
abstract class ClockIn extends AppTestCase {

	/** Gives the device a fix (last known, GPS and network on) at C001 大安咖啡館. */
	static void fixAtC001() {
		// The fix carries the current time and a 5 m accuracy; it is stored as the GPS provider's
		// last known location only.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(25.0418);
		fix.setLongitude(121.5468);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager shadow = shadowOf(lm);
		shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Waits until every AsyncTask started so far (they run one after another) has finished. */
	static void afterBackgroundTasks() {
		// A one-element array gives the anonymous task a flag it can set and the lambda can read,
		// since both need an effectively final variable.
		boolean[] done = { false };
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... v) {
				return null;
			}

			@Override
			protected void onPostExecute(Void v) {
				done[0] = true;
			}
		}.execute();
		waitFor("the screen's background tasks", () -> done[0]);
	}

	/** Holds the AsyncTasks started after it (they run one after another) until the gate opens, at most 20 s. */
	static CountDownLatch holdBackgroundTasks() {
		CountDownLatch gate = new CountDownLatch(1);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... v) {
				try {
					// The await times out after 20 s, so a test that never opens the gate still
					// frees the executor in the end.
					gate.await(20, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// An interrupt turns into an AssertionError so it is not swallowed.
					throw new AssertionError(e);
				}
				return null;
			}
		}.execute();
		return gate;
	}

	/** The open flag dialog (dialog_listview). */
	static Dialog flagDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails unless the latest dialog is showing and holds dialog_list, so another open dialog
		// cannot be taken for the flag dialog.
		if (d == null || !d.isShowing() || d.findViewById(R.id.dialog_list) == null) {
			fail("no clock-in flag dialog open");
		}
		return d;
	}

	/** Taps the row of that flag in the open dialog, as the user picks it. */
	static void pick(String flagName) {
		ListView list = (ListView) flagDialog().findViewById(R.id.dialog_list);
		// Rows exist only after layout, so the list is measured and laid out at 480 by 2000 px;
		// rows beyond that height are not created.
		if (list.getChildCount() == 0) { // not laid out yet: lay it out as the window would
			list.measure(0, 0);
			list.layout(0, 0, 480, 2000);
		}
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (flagName.equals(((TextView) row.findViewById(R.id.time_tv_spinnerProcessList)).getText().toString())) {
				// The click goes to the row's time_spinnerProcessList view, not to the row itself.
				row.findViewById(R.id.time_spinnerProcessList).performClick();
				return;
			}
		}
		// The message gives the row count, so an empty list and a missing name can be told apart.
		fail("no flag row " + flagName + " among " + list.getChildCount());
	}

	static void submit() {
		flagDialog().findViewById(R.id.btn_submit).performClick();
	}

	/** Every line the map shows: its camera row, then one row per marker (title, snippet, position). */
	static String mapText(FragmentActivity activity) {
		StringBuilder text = new StringBuilder();
		// Reads the views of the fragment with id map, so the map fragment must have created its
		// view first.
		collect(activity.getSupportFragmentManager().findFragmentById(R.id.map).getView(), text);
		return text.toString();
	}

	private static void collect(View v, StringBuilder text) {
		// Depth first: each text view adds one line in child order, nested groups are walked, and
		// other views add nothing.
		if (v instanceof TextView) {
			text.append(((TextView) v).getText()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}
}
