/*
 * Checks SignUpActivity's form of name, account id and password. Each of the id and the password
 * is checked when its field loses focus, and a failed check shows a warning view: the password
 * warning changes at once, while the id warning changes only later. Submit refuses empty fields,
 * warnings still showing and ids that are already taken. A successful sign-up returns to
 * LoginActivity, where the new account can log in. The tests trigger the checks by moving focus
 * from field to field.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.bn.hon.AppTestCase;
import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignUpActivityTest extends AppTestCase {

	private static void fill(SignUpActivity activity, String name, String id, String pwd) {
		((EditText) activity.findViewById(R.id.emp_name)).setText(name);
		((EditText) activity.findViewById(R.id.emp_accid)).setText(id);
		((EditText) activity.findViewById(R.id.emp_pwd)).setText(pwd);
	}

	private static void submit(SignUpActivity activity) {
		activity.findViewById(R.id.btn_signup_submit).performClick();
	}

	@Test
	public void takenIdAndShortPasswordShowTheirWarnings() {
		SignUpActivity activity = Robolectric.setupActivity(SignUpActivity.class);
		View idWarning = activity.findViewById(R.id.check_emp_accid);
		View pwdWarning = activity.findViewById(R.id.check_emp_pwd);
		// Focusing the id field and then the password field makes the id field lose focus, which
		// starts its check; 0912345678 is taken and 123 is too short.
		fill(activity, "王小明", "0912345678", "123");
		activity.findViewById(R.id.emp_accid).requestFocus();
		activity.findViewById(R.id.emp_pwd).requestFocus();
		waitFor("taken-id warning", () -> idWarning.getVisibility() == View.VISIBLE);
		// Moving focus off the password field checks it, and its warning shows with no waiting.
		activity.findViewById(R.id.emp_name).requestFocus();
		assertEquals(View.VISIBLE, pwdWarning.getVisibility());
		// While warnings show, submit gives the signup_check toast and the screen stays open.
		submit(activity);
		waitForToast(string(R.string.signup_check));
		assertFalse(activity.isFinishing());

		((EditText) activity.findViewById(R.id.emp_accid)).setText("0955100001");
		((EditText) activity.findViewById(R.id.emp_pwd)).setText("123456");
		// The same focus order runs both checks again: the free id 0955100001 and the
		// six-character password 123456 clear both warnings, the password warning at once and the
		// id warning later.
		activity.findViewById(R.id.emp_accid).requestFocus();
		activity.findViewById(R.id.emp_pwd).requestFocus();
		activity.findViewById(R.id.emp_name).requestFocus();
		assertEquals(View.GONE, pwdWarning.getVisibility());
		waitFor("free id clears its warning", () -> idWarning.getVisibility() == View.GONE);
	}

	@Test
	public void newAccountThenLogsIn() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// The click only records the started intent, because Robolectric does not start activities
		// on its own, so the sign-up screen is then set up directly.
		login.findViewById(R.id.signUp).performClick();
		assertEquals(SignUpActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		SignUpActivity activity = Robolectric.setupActivity(SignUpActivity.class);
		fill(activity, "註冊測試員", "0955100002", "pass123");
		submit(activity);
		waitForToast(string(R.string.signup_ok));
		// After the signup_ok toast the screen finishes and starts LoginActivity.
		waitFor("sign-up closes", () -> activity.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		((EditText) again.findViewById(R.id.loginEditText01)).setText("0955100002");
		((EditText) again.findViewById(R.id.loginEditText02)).setText("pass123");
		// The new id and password log in; success finishes the login screen and starts
		// opening_celebrationActivity.
		again.findViewById(R.id.loginButton01).performClick();
		waitFor("home screen", () -> again.isFinishing());
		assertEquals(opening_celebrationActivity.class.getName(), nextStarted(again).getComponent().getClassName());
	}

	@Test
	public void requiredFieldsAndTakenIdAreRefused() {
		SignUpActivity activity = Robolectric.setupActivity(SignUpActivity.class);
		fill(activity, "", "0955100003", "123456");
		submit(activity);
		// Empty fields are refused one at a time, with a toast for each that is read with no
		// waiting, so these checks run before any request is sent.
		assertEquals(string(R.string.Signup_inpute_emp_name), ShadowToast.getTextOfLatestToast());
		fill(activity, "陳測試", "", "123456");
		submit(activity);
		assertEquals(string(R.string.Signup_inpute_emp_accid), ShadowToast.getTextOfLatestToast());
		fill(activity, "陳測試", "0955100003", "");
		submit(activity);
		assertEquals(string(R.string.Signup_inpute_emp_pwd), ShadowToast.getTextOfLatestToast());
		// A taken id whose warning is not up yet is refused by the server.
		fill(activity, "陳測試", "0922333444", "123456");
		submit(activity);
		waitForToast(string(R.string.Signup_accnotuse));
		assertFalse(activity.isFinishing());
		assertNull(nextStarted(activity));
	}
}
