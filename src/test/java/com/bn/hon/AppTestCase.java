package com.bn.hon;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bn.hon.helper.DBHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Base of the app's tests: Robolectric host, the stand-in server, and a fresh database each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@After
	public void releaseDatabase() {
		if (DBHelper.instance != null) {
			OpenHelperManager.releaseHelper();
			DBHelper.instance = null;
		}
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Logs in as the app does after a successful login: the id and password kept in prefSet. */
	protected static void loggedInAs(String id, String pwd) {
		app().getSharedPreferences("prefSet", Context.MODE_PRIVATE).edit().putString("uname", id).putString("pwd", pwd).commit();
	}

	/** Runs the main looper while background work (AsyncTask, threads, the server) finishes. */
	protected static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String string(int id) {
		return app().getString(id);
	}

	/** The screen that the activity started last, or null. */
	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
