package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CallcaseAllActivityTest extends CaseListTestCase {

	@Test
	public void eachStatusListsItsCasesAndARowOpensTheCase() {
		CallcaseAllActivity activity = Robolectric.setupActivity(CallcaseAllActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_callcaseAll_callcase);
		Spinner status = (Spinner) activity.findViewById(R.id.sp_callcaseAll_status);
		waitFor("waiting cases", () -> cases(list).contains("R0001"));
		assertFalse(cases(list).contains("R0003"));
		status.setSelection(1);
		waitFor("cases in progress", () -> cases(list).contains("R0003") && !cases(list).contains("R0001"));
		status.setSelection(2);
		waitFor("cases out for repair", () -> cases(list).contains("R0006") && !cases(list).contains("R0003"));
		tap(list, R.id.tv_callcase_lno, "R0006");
		Intent next = nextStarted(activity);
		assertEquals(ResourceDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("R0006", next.getStringExtra("rgid"));
	}
}
