/*
 * Drives the login screen: a right password finishes it, opens home, starts GCMService then
 * CheckService, and keeps the account for the next start. Wrong or empty entries are refused with
 * their own toasts, and the launcher entry of the package is shown to be this screen, with the id
 * field focused and the password field masked.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bn.hon.AppTestCase;
import com.bn.hon.service.CheckService;
import com.bn.hon.service.GCMService;
import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

public class LoginActivityTest extends AppTestCase {

	/**
	 * Fills both fields and presses the login button; the check runs afterwards, so callers wait
	 * for its outcome.
	 */
	private LoginActivity login(String id, String pwd) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.loginEditText01)).setText(id);
		((EditText) activity.findViewById(R.id.loginEditText02)).setText(pwd);
		((Button) activity.findViewById(R.id.loginButton01)).performClick();
		return activity;
	}

	@Test
	public void rightPasswordOpensHomeAndStartsBothServices() {
		LoginActivity activity = login("0912345678", "1234");
		// Finishing is taken as the sign that the login went through.
		waitFor("home screen", () -> activity.isFinishing());
		assertEquals(opening_celebrationActivity.class.getName(),
				nextStarted(activity).getComponent().getClassName());
		ShadowApplication app = shadowOf(activity.getApplication());
		// Services are read in start order, so GCMService must have been started before
		// CheckService.
		assertEquals(GCMService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		assertEquals(CheckService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		// the next start shows the account kept (the logout posts it too)
		LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("0912345678", ((EditText) next.findViewById(R.id.loginEditText01)).getText().toString());
		assertEquals("1234", ((EditText) next.findViewById(R.id.loginEditText02)).getText().toString());
	}

	@Test
	public void wrongPasswordIsRefused() {
		LoginActivity activity = login("0912345678", "9999");
		// A wrong password toasts an error and leaves the screen open.
		waitForToast(string(R.string.Login_IDPWD_error));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void emptyIdOrPasswordIsRefused() {
		LoginActivity activity = login("", "1234");
		// An empty id is refused first; the id is then filled and the password emptied to reach
		// the password check.
		waitForToast(string(R.string.Login_inputid));
		((EditText) activity.findViewById(R.id.loginEditText01)).setText("0912345678");
		((EditText) activity.findViewById(R.id.loginEditText02)).setText("");
		((Button) activity.findViewById(R.id.loginButton01)).performClick();
		waitForToast(string(R.string.Login_inputpwd));
		assertFalse(activity.isFinishing());
		// No screen was started after either refusal.
		assertNull(nextStarted(activity));
	}

	@Test
	public void appStartsAtTheLoginScreen() throws Exception {
		// Limited to the app's package, so the single match must be its own launcher activity.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app().getPackageName());
		List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
		assertEquals(1, found.size());
		// The resolved activity name is loaded as a class to build that very activity.
		Class<? extends Activity> start = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		assertEquals(LoginActivity.class, start);
		// Built with the launcher intent, as the system would start it.
		Activity activity = Robolectric.buildActivity(start, main).setup().get();
		EditText id = (EditText) activity.findViewById(R.id.loginEditText01);
		EditText pwd = (EditText) activity.findViewById(R.id.loginEditText02);
		assertEquals(View.VISIBLE, id.getVisibility());
		assertEquals(View.VISIBLE, pwd.getVisibility());
		assertTrue(id.hasFocus());
		// Masking keeps only the variation bits, since the input type also holds the text class
		// bits.
		assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD,
				pwd.getInputType() & InputType.TYPE_MASK_VARIATION);
	}
}
