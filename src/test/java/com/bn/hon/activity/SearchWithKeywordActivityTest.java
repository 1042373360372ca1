/*
 * Checks SearchWithKeywordActivity. A keyword typed into its field and sent with the search button
 * fills the case list, and a blank keyword is refused before any request is sent. The search()
 * helper only types and clicks without waiting, so each test then waits on the list or on a toast
 * itself.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchWithKeywordActivityTest extends CaseListTestCase {

	private SearchWithKeywordActivity search(SearchWithKeywordActivity activity, String keyword) {
		((EditText) activity.findViewById(R.id.et_searchWithKeyword_keyword)).setText(keyword);
		activity.findViewById(R.id.btn_searchWithKeyword_search).performClick();
		return activity;
	}

	@Test
	public void keywordListsMatchingCasesAndARowOpensTheCase() {
		SearchWithKeywordActivity activity = search(Robolectric.setupActivity(SearchWithKeywordActivity.class), "板橋書局");
		ListView list = (ListView) activity.findViewById(R.id.lv_searchWithKeyword_callcase);
		// The reply comes later, so this waits for R0003 to appear; R0001, which the keyword 冷氣
		// finds in the other test, must not be listed.
		waitFor("板橋書局's case", () -> cases(list).contains("R0003"));
		assertFalse(cases(list).contains("R0001"));
		tap(list, R.id.tv_callcase_lno, "R0003");
		Intent next = nextStarted(activity);
		assertEquals(ResourceDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("R0003", next.getStringExtra("rgid"));
	}

	@Test
	public void blankKeywordIsRefusedAndNoMatchHidesTheEarlierRows() {
		SearchWithKeywordActivity activity = Robolectric.setupActivity(SearchWithKeywordActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_searchWithKeyword_callcase);
		// Full-width spaces count as blank: refused, and no request (no loading dialog) is made.
		search(activity, " \u3000 ");
		assertEquals(string(R.string.input_keyword), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		search(activity, "冷氣");
		waitFor("R0001", () -> cases(list).contains("R0001"));
		// R0001 is still listed from the search before; a keyword that matches nothing must hide
		// the list rather than keep those rows.
		search(activity, "無此案件字樣");
		waitForToast(string(R.string.getcallcase_null));
		assertEquals(View.INVISIBLE, list.getVisibility());
	}
}
