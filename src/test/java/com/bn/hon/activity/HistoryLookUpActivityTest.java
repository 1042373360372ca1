/*
 * Drives the history lookup screen without a login. A keyword search lists its cases, and tapping
 * one opens the history detail with that case number. A second test shows that the district field
 * asks for a county first, and that county, district and status narrow the search, down to an
 * empty result that hides the list.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class HistoryLookUpActivityTest extends CaseListTestCase {

	@Test
	public void keywordListsItsCasesAndARowOpensTheHistoryDetail() {
		// No login is set up; the lookup runs without one.
		HistoryLookUpActivity activity = Robolectric.setupActivity(HistoryLookUpActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_historyLookUp_callcase);
		((EditText) activity.findViewById(R.id.et_historyLookUp_keyword)).setText("冷氣");
		activity.findViewById(R.id.btn_historyLookUp_search).performClick();
		waitFor("R0001", () -> cases(list).contains("R0001"));
		tap(list, R.id.tv_callcase_lno, "R0001");
		Intent next = nextStarted(activity);
		assertEquals(ResourceHisDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("R0001", next.getStringExtra("rgid"));
	}

	@Test
	public void districtFirstAsksTheCountyAndRegionAndStatusNarrowTheSearch() {
		HistoryLookUpActivity activity = Robolectric.setupActivity(HistoryLookUpActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_historyLookUp_callcase);
		TextView dist = (TextView) activity.findViewById(R.id.tv_historyLookUp_dist);
		// No county yet: the district field opens the county list.
		dist.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With no county chosen, the district field's dialog carries the county title.
		assertEquals(string(R.string.choose_county),
				((TextView) dialog.findViewById(R.id.dialogSpinner_title)).getText().toString());
		tap((ListView) dialog.findViewById(R.id.dialogSpinner_list), R.id.tv_spinnerProcessList_processKind, "高雄市");
		// Choosing a county fills the district field with one of its districts right away.
		assertEquals("新興區", dist.getText().toString());
		// Now that a county is set, the same field opens that county's district list.
		pick(dist, "苓雅區");
		Spinner status = (Spinner) activity.findViewById(R.id.sp_historyLookUp_status);
		status.setSelection(2);
		activity.findViewById(R.id.btn_historyLookUp_search).performClick();
		// An exact list, so only that one case may match.
		waitFor("R0006, out for repair", () -> cases(list).equals(Arrays.asList("R0006")));
		status.setSelection(1);
		activity.findViewById(R.id.btn_historyLookUp_search).performClick();
		waitForToast(string(R.string.getcallcase_null));
		// An empty result hides the list, so shown() would read no rows from it.
		assertEquals(View.INVISIBLE, list.getVisibility());
	}
}
