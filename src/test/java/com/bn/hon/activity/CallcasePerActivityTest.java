/*
 * Checks the per-user case list: a logged-in user opens it, the list loads in the background, and
 * switching the status spinner narrows it to that user's cases of that status. A tapped case row
 * then starts the resource detail screen with the case number as its "rgid" extra.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CallcasePerActivityTest extends CaseListTestCase {

	@Test
	public void listsOnlyTheUsersCasesOfTheChosenStatus() {
		loggedInAs("0912345678", "1234");
		CallcasePerActivity activity = Robolectric.setupActivity(CallcasePerActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_callcaseAll_callcase);
		// The list fills after setup returns, so its rows are polled rather than read at once.
		waitFor("王小明's waiting cases", () -> cases(list).contains("R0001"));
		((Spinner) activity.findViewById(R.id.sp_callcaseAll_status)).setSelection(1);
		// R0004 is in progress too, but it is 陳大文's.
		waitFor("王小明's cases in progress", () -> cases(list).contains("R0003")
				&& !cases(list).contains("R0001") && !cases(list).contains("R0004"));
		// The row is found by the text of its case number view, so its place in the list does not
		// matter.
		tap(list, R.id.tv_callcase_lno, "R0003");
		Intent next = nextStarted(activity);
		assertEquals(ResourceDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("R0003", next.getStringExtra("rgid"));
	}
}
