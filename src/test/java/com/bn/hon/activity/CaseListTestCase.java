/*
 * Reads list rows through their laid-out views, so the values checked are the ones the screen
 * shows. row scrolls a list to a position and lays it out when that row is off screen. shown
 * collects one text view from every row, cases applies it to case numbers, and tap and pick click
 * the row holding a given text. The case list tests and the history lookup test extend this class
 * to share these helpers.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bn.hon.AppTestCase;
import com.bn.honjayCCA.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Reads and taps the rows a list shows (case lists and the picker dialogs' lists). */
public abstract class CaseListTestCase extends AppTestCase {

	/** The row at pos as laid out on screen, scrolled to when out of sight. */
	static View row(ListView list, int pos) {
		// A ListView only has child views for positions on screen, so a row out of sight is
		// scrolled to and laid out before it is read.
		if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
			list.setSelection(pos);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Children are counted from the first visible position, e.g. with position 3 first on
		// screen, position 5 is child 2.
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	/** The texts of view textId in every row the list shows; none while the list is hidden. */
	static List<String> shown(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		// getCount counts every adapter item, not only visible rows, and the visibility check in
		// the loop condition makes a hidden list give an empty result.
		for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getCount(); i++) {
			texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/** The case numbers a case list shows. */
	static List<String> cases(ListView list) {
		return shown(list, R.id.tv_callcase_lno);
	}

	/** Taps a county or district field and picks text from the list it opens, which then closes. */
	static void pick(View field, String text) {
		field.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The picker dialog's rows are matched on their process kind text view.
		tap((ListView) dialog.findViewById(R.id.dialogSpinner_list), R.id.tv_spinnerProcessList_processKind, text);
		assertFalse(dialog.isShowing());
	}

	/** Taps the row whose view textId shows text. */
	static void tap(ListView list, int textId, String text) {
		row(list, shown(list, textId).indexOf(text)).performClick();
	}
}
