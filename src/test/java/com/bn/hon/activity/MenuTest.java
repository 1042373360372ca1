/*
 * Drives each menu screen by its views and checks, through the intent each tap starts, which
 * screen comes next and whether the menu closed behind it. tiles taps one tile per fresh menu, so
 * one tap's finishing state or started intent cannot leak into the next check. gridMenu checks the
 * tile labels on one menu that is never tapped, hands the tiles on to tiles, then uses that menu
 * for the back button and a second menu for the back key; assertBackHome holds the rule both back
 * paths share. mainGrid goes through the grid's adapter instead, since its cells have no fixed
 * ids.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bn.hon.AppTestCase;
import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The menus: each tile opens its screen, and back returns to the home screen. */
public class MenuTest extends AppTestCase {

	/** Taps each tile {view id, screen, whether the menu closes} on a fresh menu. */
	private static void tiles(Class<? extends Activity> menu, Object[][] tiles) {
		// Each row is {Integer view id, Class screen, Boolean closes}; the casts throw
		// ClassCastException if a row is laid out otherwise.
		for (Object[] t : tiles) {
			Activity activity = Robolectric.setupActivity(menu);
			View tile = activity.findViewById((Integer) t[0]);
			// performClick returns true only when a click listener ran, so a tile without a
			// handler fails here rather than at the intent check.
			assertTrue(tile.performClick());
			assertEquals(((Class<?>) t[1]).getName(), nextStarted(activity).getComponent().getClassName());
			// The screen's simple name is the assertion message, so a failure names the tile; for
			// example, on the home screen full_view_case must leave the menu finishing, while
			// main_percase must not.
			assertEquals(((Class<?>) t[1]).getSimpleName(), t[2], activity.isFinishing());
		}
	}

	/** Tiles of the gridLayoutClick menus: {view id, label, screen, closes}; then back by button and key. */
	private static void gridMenu(Class<? extends Activity> menu, Object[][] tiles) {
		// Rows are rebuilt without the label column into the form tiles expects: {id, label,
		// screen, closes} becomes {id, screen, closes}.
		Object[][] taps = new Object[tiles.length][];
		Activity shown = Robolectric.setupActivity(menu);
		for (int i = 0; i < tiles.length; i++) {
			ViewGroup tile = (ViewGroup) shown.findViewById((Integer) tiles[i][0]);
			// Each tile must be a ViewGroup whose first child is its label TextView; any other
			// first child fails the cast.
			assertEquals(string((Integer) tiles[i][1]), ((TextView) tile.getChildAt(0)).getText().toString());
			taps[i] = new Object[] {tiles[i][0], tiles[i][2], tiles[i][3]};
		}
		tiles(menu, taps);
		// The label-checking menu was never tapped, so the next intent it started can only come
		// from the back button.
		shown.findViewById(R.id.btn_callcaseAll_back).performClick();
		assertBackHome(shown);
		// A second menu instance is needed because the first is already finishing after the back
		// button.
		Activity keyed = Robolectric.setupActivity(menu);
		assertTrue(keyed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertBackHome(keyed);
	}

	/**
	 * Both back paths must end the same way: the home screen is started explicitly with extra
	 * "back" set to "back", and the menu finishes.
	 */
	private static void assertBackHome(Activity activity) {
		Intent back = nextStarted(activity);
		assertEquals(opening_celebrationActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("back", back.getStringExtra("back"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void homeTiles() {
		// Home-screen tiles have no labels to check, so tiles is called directly; the flags show
		// that the case list and new case keep the home screen open, while the three menus close
		// it.
		tiles(opening_celebrationActivity.class, new Object[][] {
				{R.id.main_percase, CallcasePerActivity.class, false},
				{R.id.main_creatcase, CreateCaseActivity.class, false},
				{R.id.full_view_case, Fill_view_caseActivity.class, true},
				{R.id.personnel, PersonnelActivity.class, true},
				{R.id.car_inspection, Car_inspectionActivity.class, true}});
	}

	@Test
	public void caseMenu() {
		gridMenu(Fill_view_caseActivity.class, new Object[][] {
				{R.id.main_allcase, R.string.main_allcase, CallcaseAllActivity.class, true},
				{R.id.main_percase, R.string.main_percase, CallcasePerActivity.class, false},
				{R.id.main_keywordsearch, R.string.main_keywordsearch, SearchWithKeywordActivity.class, false},
				{R.id.main_addrsearch, R.string.main_addrsearch, SearchWithAddrActivity.class, false},
				{R.id.main_datesearch, R.string.main_datesearch, SearchWithDateActivity.class, false},
				{R.id.main_history, R.string.main_history, HistoryLookUpActivity.class, false},
				{R.id.main_cuslocation, R.string.main_cuslocation, CustomerLocationActivity.class, true}});
	}

	@Test
	public void caseInquiryMenu() {
		gridMenu(CaseInquiryActivity.class, new Object[][] {
				{R.id.main_keywordsearch, R.string.main_keywordsearch, SearchWithKeywordActivity.class, false},
				{R.id.main_addrsearch, R.string.main_addrsearch, SearchWithAddrActivity.class, false},
				{R.id.main_datesearch, R.string.main_datesearch, SearchWithDateActivity.class, false},
				{R.id.main_history, R.string.main_history, HistoryLookUpActivity.class, false}});
	}

	@Test
	public void personnelMenu() {
		gridMenu(PersonnelActivity.class, new Object[][] {
				{R.id.main_icard, R.string.main_icard, MobileICardActivity.class, true},
				{R.id.main_sick, R.string.main_sick, ResourcesickActivity.class, true},
				{R.id.main_sug, R.string.main_sug, ResourcesugActivity.class, true},
				{R.id.main_meeting, R.string.main_meeting, ResourcemeetingActivity.class, true},
				{R.id.main_handover, R.string.main_handover, ResourcecaseActivity.class, true},
				{R.id.main_edutraining, R.string.main_edutraining, TrainActivity.class, true},
				{R.id.main_worklog, R.string.main_worklog, ResourceworklogActivity.class, true}});
	}

	@Test
	public void carMenu() {
		gridMenu(Car_inspectionActivity.class, new Object[][] {
				{R.id.main_oil, R.string.main_oil, CarOilActivity.class, true},
				{R.id.main_mile, R.string.main_mile, CarMileageActivity.class, true}});
	}

	/** The main grid: 15 icons, each titled and opening its screen; the screen closes behind it. */
	@Test
	public void mainGrid() {
		// Each row pairs a title string id with the screen its icon opens, in adapter order; the
		// index i links a row to its cell.
		Object[][] icons = {
				{R.string.main_allcase, CallcaseAllActivity.class}, {R.string.main_percase, CallcasePerActivity.class},
				{R.string.main_creatcase, CreateCaseActivity.class}, {R.string.main_keywordsearch, SearchWithKeywordActivity.class},
				{R.string.main_addrsearch, SearchWithAddrActivity.class}, {R.string.main_datesearch, SearchWithDateActivity.class},
				{R.string.main_cuslocation, CustomerLocationActivity.class}, {R.string.main_mile, CarMileageActivity.class},
				{R.string.main_oil, CarOilActivity.class}, {R.string.main_handover, ResourcecaseActivity.class},
				{R.string.main_sick, ResourcesickActivity.class}, {R.string.main_sug, ResourcesugActivity.class},
				{R.string.main_edutraining, TrainActivity.class}, {R.string.main_history, HistoryLookUpActivity.class},
				{R.string.main_icard, MobileICardActivity.class}};
		GridViewMainActivity activity = Robolectric.setupActivity(GridViewMainActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.main_page_gridview);
		// The count is checked first, so a missing or extra icon fails before any cell is built.
		assertEquals(icons.length, grid.getAdapter().getCount());
		for (int i = 0; i < icons.length; i++) {
			// getView with a null convertView builds a fresh cell for position i, independent of
			// what the grid has laid out.
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(string((Integer) icons[i][0]), ((TextView) cell.findViewById(R.id.txtView)).getText().toString());
			// The click goes to imgView inside the cell, so the listener must be on the image and
			// not on the cell.
			assertTrue(cell.findViewById(R.id.imgView).performClick());
			assertEquals(((Class<?>) icons[i][1]).getName(), nextStarted(activity).getComponent().getClassName());
		}
		// One activity serves all fifteen taps, so finishing is checked once at the end.
		assertTrue(activity.isFinishing());
	}
}
