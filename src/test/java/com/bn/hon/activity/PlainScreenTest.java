/*
 * Checks the screens that only show a title and what they were handed. open builds an activity
 * from an intent, resolved to its class by classOf, and matches the title and content texts;
 * pressBack sends a key-down. Each screen is tested twice, once with its back button and once with
 * the back key, each time on a new instance because the first way finishes it. Personnel screens
 * are reached through the intent the Personnel menu actually starts, while case screens get
 * intents built here with their extras.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bn.hon.AppTestCase;
import com.bn.hon.Browse;
import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The screens that are only opened: their title, what they were handed, and back by button and key. */
public class PlainScreenTest extends AppTestCase {

	private static Activity open(Intent intent, int title, String content) {
		// The activity is built with the given intent so its extras reach it; the title and
		// content must match exactly.
		Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
		assertEquals(string(title), ((TextView) activity.findViewById(R.id.tv_plain_title)).getText().toString());
		assertEquals(content, ((TextView) activity.findViewById(R.id.tv_plain_content)).getText().toString());
		return activity;
	}

	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The class is loaded from the component's name; a missing class is rethrown as an
			// AssertionError, so it reports as a test failure.
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void pressBack(Activity activity) {
		// The key must be consumed, or the assert fails.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	/** Opened from their Personnel tiles, they go back to the Personnel menu, which closed itself. */
	@Test
	public void personnelScreensReturnToTheirMenu() {
		// Each pair is {tile view id, title string id}.
		int[][] tiles = {{R.id.main_sick, R.string.main_sick}, {R.id.main_sug, R.string.main_sug},
				{R.id.main_meeting, R.string.main_meeting}, {R.id.main_handover, R.string.main_handover},
				{R.id.main_edutraining, R.string.main_edutraining}, {R.id.main_worklog, R.string.main_worklog}};
		for (int[] t : tiles) {
			Activity menu = Robolectric.setupActivity(PersonnelActivity.class);
			menu.findViewById(t[0]).performClick();
			Intent opened = nextStarted(menu);
			for (int way = 0; way < 2; way++) {
				// The expected content is empty, since these tiles hand over nothing that is
				// shown.
				Activity screen = open(opened, t[1], "");
				if (way == 0) {
					screen.findViewById(R.id.btn_plain_back).performClick();
				} else {
					pressBack(screen);
				}
				// Back must restart PersonnelActivity explicitly with the "back" extra, because
				// the menu finished itself when the tile was tapped.
				Intent back = nextStarted(screen);
				assertEquals(PersonnelActivity.class.getName(), back.getComponent().getClassName());
				assertEquals("back", back.getStringExtra("back"));
				assertTrue(screen.isFinishing());
			}
		}
	}

	/** Opened from a case's detail screens with its number (and customer name), back just closes them. */
	@Test
	public void caseScreensShowWhatTheyWereHandedAndClose() {
		// The expected content is the case-number label plus the number, and with a customer name
		// a second line of the name label plus the name, e.g. no + "\n" + cusname label + "大安咖啡館".
		String no = string(R.string.plain_caseno) + "R0001";
		String both = no + "\n" + string(R.string.plain_cusname) + "大安咖啡館";
		// Rows are {screen, title id, extra keys, expected content}; key names differ per screen,
		// and the first key always carries the case number, the second the customer name.
		Object[][] screens = {
				{ResourcepamountActivity.class, R.string.title_pamount, new String[] {"rgid"}, no},
				{ResourcePerHisCaseActivity.class, R.string.title_perhiscase, new String[] {"rgid", "cname"}, both},
				{CaptureSignature.class, R.string.title_signature, new String[] {"rgid"}, no},
				{Browse.class, R.string.title_browse, new String[] {"clno"}, no},
				{PhotoActivity.class, R.string.title_photo, new String[] {"rgid", "customername"}, both},
				{QuestionnaireActivity.class, R.string.title_questionnaire, new String[] {"rgid", "customername"}, both},
				{ResourceHisWebActivity.class, R.string.title_photo, new String[] {"rgid", "customername"}, both}};
		for (Object[] s : screens) {
			Intent intent = new Intent(app(), (Class<?>) s[0]);
			String[] keys = (String[]) s[2];
			intent.putExtra(keys[0], "R0001");
			if (keys.length > 1) {
				intent.putExtra(keys[1], "大安咖啡館");
			}
			for (int way = 0; way < 2; way++) {
				Activity screen = open(intent, (Integer) s[1], (String) s[3]);
				if (way == 0) {
					screen.findViewById(R.id.btn_plain_back).performClick();
				} else {
					pressBack(screen);
				}
				// Unlike the Personnel screens, back here starts nothing and only finishes the
				// screen.
				assertNull(nextStarted(screen));
				assertTrue(screen.isFinishing());
			}
		}
	}
}
