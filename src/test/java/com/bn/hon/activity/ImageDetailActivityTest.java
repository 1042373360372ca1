/*
 * Opens the ad image viewer without any extras and checks that it finishes its own ad fetch
 * without a toast and with an empty pager.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.bn.hon.AppTestCase;
import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ImageDetailActivityTest extends AppTestCase {

	/**
	 * Nothing hands the viewer a path: it fetches the ad list itself and pages only the ads whose
	 * reply names an existing stored file, a device-only field the reply never carries.
	 */
	@Test
	public void viewerFetchesAdListAndPagesNoAdWithoutAStoredPath() {
		ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class).setup().get();
		// The activity's dialog stays open while the ad list is fetched, and its closing marks the
		// end of the fetch.
		waitFor("ad list", () -> !activity.dialog.isShowing());
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.vp_main_content)).getAdapter().getCount());
	}
}
