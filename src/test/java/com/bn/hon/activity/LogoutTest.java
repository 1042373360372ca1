/*
 * Checks that pressing back on either home screen raises a confirmation dialog instead of leaving
 * at once, and that the dialog's two buttons decide between staying and logging out. The pressBack
 * helper sends the key and returns the dialog it raised, so each answer is tested on a fresh
 * dialog from the same activity.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;

import com.bn.hon.AppTestCase;
import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class LogoutTest extends AppTestCase {

	/**
	 * Sends one back key-down and requires the activity to consume it; the dialog is read as
	 * Robolectric's latest alert dialog, so it must be the one this key raised, and it must be
	 * showing.
	 */
	private static AlertDialog pressBack(Activity activity) {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Back asks first: "no" keeps the screen, "yes" posts the logout and the screen closes. */
	@Test
	public void backKeyAsksThenLogsOut() {
		loggedInAs("0912345678", "1234");
		// Both home screens run the same sequence under one login.
		for (Class<? extends Activity> home : List.of(opening_celebrationActivity.class, GridViewMainActivity.class)) {
			Activity activity = Robolectric.setupActivity(home);
			AlertDialog dialog = pressBack(activity);
			dialog.findViewById(R.id.ImageBtn_no).performClick();
			assertFalse(dialog.isShowing());
			assertFalse(activity.isFinishing());

			// A second back after "no" proves the dialog can be raised again on the same,
			// still-running activity.
			AlertDialog again = pressBack(activity);
			again.findViewById(R.id.ImageBtn_yes).performClick();
			assertFalse(again.isShowing());
			// Finishing is polled rather than asserted at once; afterwards no next activity may
			// have been started, so logout leaves no screen behind.
			waitFor(home.getSimpleName() + " closes after logout", () -> activity.isFinishing());
			assertNull(nextStarted(activity));
		}
	}
}
