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

	/** Runs r with no network: every http request goes to a proxy port that refuses it. */
	static void offline(Runnable r) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		try {
			r.run();
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void refreshWithoutNetworkSaysSo() {
		CallcaseHistory activity = Robolectric.setupActivity(CallcaseHistory.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_callcaseAll_callcase);
		waitFor("waiting cases", () -> cases(list).contains("R0001"));
		offline(() -> {
			activity.findViewById(R.id.imgbtn_callcaseAll_refresh).performClick();
			waitForToast(string(R.string.checkNetwork));
		});
	}
}
