// Stand-in for the ViewPagerIndicator library's com.viewpagerindicator.PageIndicator (only what the
// app calls): a view that follows a ViewPager's pages.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Lacks the library's setCurrentItem, notifyDataSetChanged and setViewPager(pager,
 * initialPosition).
 */
public interface PageIndicator {
	void setViewPager(ViewPager pager);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
