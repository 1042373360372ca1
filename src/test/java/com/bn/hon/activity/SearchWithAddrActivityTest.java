/*
 * Tests the address search screen by choosing a county and district with pick, tapping search, and
 * reading the listed case numbers through the CaseListTestCase helpers. Tapping a row must open
 * the detail screen with that case's number as rgid.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchWithAddrActivityTest extends CaseListTestCase {

	@Test
	public void districtListsItsCasesAndARowOpensTheCase() {
		SearchWithAddrActivity activity = Robolectric.setupActivity(SearchWithAddrActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_searchWithAddr_callcase);
		pick(activity.findViewById(R.id.tv_searchWithAddr_dist), "大安區");
		activity.findViewById(R.id.btn_searchWithAddr_search).performClick();
		// Results arrive later, so the list is polled for both cases; the absence of R0002 is
		// checked only once it has filled.
		waitFor("台北市大安區's cases", () -> cases(list).contains("R0001") && cases(list).contains("R0007"));
		assertFalse(cases(list).contains("R0002"));
		// Taps the row whose tv_callcase_lno reads R0007.
		tap(list, R.id.tv_callcase_lno, "R0007");
		Intent next = nextStarted(activity);
		assertEquals(ResourceDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("R0007", next.getStringExtra("rgid"));
	}

	@Test
	public void aNewCountyStartsAtItsFirstDistrictAndNoCaseThereIsToldSo() {
		SearchWithAddrActivity activity = Robolectric.setupActivity(SearchWithAddrActivity.class);
		pick(activity.findViewById(R.id.tv_searchWithAddr_county), "連江縣");
		// Picking a county resets the district to that county's first entry.
		assertEquals("南竿鄉", ((TextView) activity.findViewById(R.id.tv_searchWithAddr_dist)).getText().toString());
		activity.findViewById(R.id.btn_searchWithAddr_search).performClick();
		// With no cases in that district, a toast is shown instead of rows.
		waitForToast(string(R.string.getcallcase_null));
	}
}
