/*
 * Checks ShowFragmentActivity, the ad pager shown on first login. It fetches the ad list and
 * stores every entry through AdImageBiz. It saves the images of the ads marked in use under
 * files/adImage and pages through only those. Its close button appears on the last page and opens
 * GridViewMainActivity. Later openings page the stored ads still in use, and when the prefSet
 * preference FLAG_FIRST_LOGIN is false the screen finishes at once and goes home.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bn.hon.AppTestCase;
import com.bn.hon.business.AdImageBiz;
import com.bn.hon.business.BusinessGetter;
import com.bn.hon.collection.AdImage;
import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ShowFragmentActivityTest extends AppTestCase {

	@Test
	public void firstLoginStoresAndShowsAdsInUseThenCloseOpensHome() throws Exception {
		ShowFragmentActivity activity = Robolectric.buildActivity(ShowFragmentActivity.class).setup().get();
		ViewPager pager = activity.findViewById(R.id.pager);
		// Three ads are stored but only two pages appear: only ads marked Y are paged.
		waitFor("ad pages", () -> pager.getAdapter().getCount() == 2);

		List<AdImage> stored = BusinessGetter.getAdImageBizImpl(app()).getAllAdImageItem();
		assertEquals(3, stored.size());
		File dir = new File(app().getFilesDir(), "adImage");
		for (AdImage ad : stored) {
			File file = new File(dir, ad.getAdImageName());
			// An ad's file under files/adImage has bytes exactly when its isUse is Y; an ad marked
			// otherwise gets no file, and a missing file has length 0.
			assertEquals(ad.getAdImageName(), "Y".equals(ad.getIsUse()), file.length() > 0);
			// Ads in use record that file's path as their local path; the rest record an empty
			// string.
			assertEquals("Y".equals(ad.getIsUse()) ? file.getPath() : "", ad.getLocalImagePath());
		}

		View page = pager.getChildAt(0);
		waitFor("first ad drawn", () -> ((ImageView) page.findViewById(R.id.imgv_fragmentImage_imageView)).getDrawable() != null);
		// The progress bar on the page is gone once its image is set.
		assertEquals(View.GONE, page.findViewById(R.id.pg_fragmentImage_progressBar).getVisibility());

		View close = activity.findViewById(R.id.btn_submit);
		// The close button stays hidden until the last page, here index 1 of two.
		assertEquals(View.GONE, close.getVisibility());
		pager.setCurrentItem(1);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		// Closing finishes this screen as well as starting the home screen.
		assertTrue(activity.isFinishing());
		assertEquals(GridViewMainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void changedAdListReplacesThePagesShown() {
		ShowFragmentActivity activity = Robolectric.buildActivity(ShowFragmentActivity.class).setup().get();
		ViewPager pager = activity.findViewById(R.id.pager);
		waitFor("ad pages", () -> pager.getAdapter().getCount() == 2);
		// Both old pages must be drawn first, so the check below sees them replaced and not just
		// loaded late.
		waitFor("ads drawn", () -> !shownPath(pager.getChildAt(0)).isEmpty() && !shownPath(pager.getChildAt(1)).isEmpty());

		String green = new File(new File(app().getFilesDir(), "adImage"), "ad_green.png").getPath();
		// A list of one path must leave a single page showing that file.
		activity.showfragmentadapter.changeList(Collections.singletonList(green));
		waitFor("page of the new list", () -> pager.getChildCount() == 1 && green.equals(shownPath(pager.getChildAt(0))));
	}

	/** The file that the page's image was decoded from ("" while it has none). */
	private static String shownPath(View page) {
		Drawable image = ((ImageView) page.findViewById(R.id.imgv_fragmentImage_imageView)).getDrawable();
		// Robolectric's shadow bitmap keeps the path it was decoded from, which tells which ad
		// file the page shows.
		return image == null ? "" : shadowOf(((BitmapDrawable) image).getBitmap()).getCreatedFromPath();
	}

	@Test
	public void laterOpenShowsOnlyStoredAdsStillInUseWithoutFetchingAgain() throws Exception {
		ViewPager first = Robolectric.buildActivity(ShowFragmentActivity.class).setup().get().findViewById(R.id.pager);
		waitFor("ad pages", () -> first.getAdapter().getCount() == 2);
		AdImageBiz biz = BusinessGetter.getAdImageBizImpl(app());
		for (AdImage ad : biz.getAllAdImageItem()) {
			// Marks ad_blue.png not in use in the stored list; the next opening must then page
			// only the one ad left in use.
			if (ad.getAdImageName().equals("ad_blue.png")) {
				ad.setIsUse("N");
				biz.updateAdImagedb(ad);
			}
		}
		ViewPager again = Robolectric.buildActivity(ShowFragmentActivity.class).setup().get().findViewById(R.id.pager);
		// Read straight after setup with no waiting, so the page count must come from storage at
		// once; all three ads are still stored.
		assertEquals(1, again.getAdapter().getCount());
		assertEquals(3, biz.getAllAdImageItem().size());
	}

	@Test
	public void laterLoginsGoStraightHome() {
		// commit() writes synchronously, so the flag is in place before the activity starts.
		app().getSharedPreferences("prefSet", Context.MODE_PRIVATE).edit().putBoolean("FLAG_FIRST_LOGIN", false).commit();
		ShowFragmentActivity activity = Robolectric.buildActivity(ShowFragmentActivity.class).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals(GridViewMainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}
}
