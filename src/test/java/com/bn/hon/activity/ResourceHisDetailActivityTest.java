/*
 * Checks the history detail screen and holds helpers shared by the other detail tests. open starts
 * a screen with an rgid extra and waits until the given case-number view shows that rgid; text
 * reads any TextView; openUnknown opens R9999 and waits for the failure toast. status finds the
 * RadioGroup as radio0's parent and reads the label of the checked button.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bn.hon.AppTestCase;
import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ResourceHisDetailActivityTest extends AppTestCase {

	/** The screen for case rgid, once the case number it shows is that case's. */
	static <T extends Activity> T open(Class<T> screen, int caseNoId, String rgid) {
		// setup runs create, start and resume before the wait begins.
		T activity = Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra("rgid", rgid))
				.setup().get();
		// Callers read the other fields only after this match.
		waitFor("case " + rgid, () -> rgid.equals(text(activity, caseNoId)));
		return activity;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The label of the status radio button that is checked. */
	private static String status(Activity activity) {
		// radio0's direct parent must be the RadioGroup; with nothing checked, the id is -1,
		// findViewById gives null and text throws NullPointerException.
		return text(activity, ((RadioGroup) activity.findViewById(R.id.radio0).getParent()).getCheckedRadioButtonId());
	}

	@Test
	public void showsTheCaseFromTheServer() {
		ResourceHisDetailActivity a = open(ResourceHisDetailActivity.class, R.id.clno, "R0003");
		assertEquals("C003", text(a, R.id.c_no));
		assertEquals("板橋書局", text(a, R.id.cname));
		assertEquals("新北市板橋區文化路一段200號", text(a, R.id.cadd));
		assertEquals("黃店長", text(a, R.id.ccontact));
		assertEquals("02-29601111", text(a, R.id.cphone));
		assertEquals("0933333333", text(a, R.id.cmobile));
		assertEquals("電源跳脫", text(a, R.id.creason));
		assertEquals("2025-03-07", text(a, R.id.cstime));
		assertEquals("10:15", text(a, R.id.cstime1));
		assertEquals("已檢查線路", text(a, R.id.caseet01));
		// R0003 has no remark.
		assertEquals("", text(a, R.id.caseet02));
		assertEquals("王小明/陳大文", text(a, R.id.caseet03));
		assertEquals(string(R.string.swr), status(a));
	}

	@Test
	public void statusShownIsTheCasesAndRepairWinsOverItsStatus() {
		assertEquals(string(R.string.drbj), status(open(ResourceHisDetailActivity.class, R.id.clno, "R0001")));
		assertEquals(string(R.string.dealdone), status(open(ResourceHisDetailActivity.class, R.id.clno, "R0005")));
		// R0006 is in progress (status 1) and out for repair.
		assertEquals(string(R.string.eswr), status(open(ResourceHisDetailActivity.class, R.id.clno, "R0006")));
	}

	/** Opens case R9999, which the server does not know (it replies an empty body). */
	static <T extends Activity> T openUnknown(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra("rgid", "R9999")).setup().get();
		// No login happens here; callers set the account. The toast shows the screen has handled
		// the empty reply.
		waitForToast(string(R.string.getcallcase_fail));
		return activity;
	}

	@Test
	public void unknownCaseSaysSo() {
		assertEquals("", text(openUnknown(ResourceHisDetailActivity.class), R.id.cname));
	}
}
