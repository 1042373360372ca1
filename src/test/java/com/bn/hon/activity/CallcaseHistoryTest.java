package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CallcaseHistoryTest extends CaseListTestCase {

	@Test
	public void eachStatusGroupListsItsCasesAndARowOpensTheHistoryDetail() {
		CallcaseHistory activity = Robolectric.setupActivity(CallcaseHistory.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_callcaseAll_callcase);
		waitFor("waiting cases", () -> cases(list).contains("R0001"));
		assertFalse(cases(list).contains("R0003"));
		((Spinner) activity.findViewById(R.id.sp_callcaseAll_status)).setSelection(1);
		waitFor("cases in progress", () -> cases(list).contains("R0003") && !cases(list).contains("R0001"));
		tap(list, R.id.tv_callcase_lno, "R0003");
		Intent next = nextStarted(activity);
		assertEquals(ResourceHisDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("R0003", next.getStringExtra("rgid"));
	}
}
