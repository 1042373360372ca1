/*
 * Drives the car mileage form as a logged-in user. The car list loads in the background and its
 * first car fills the car field, and a car is picked from the list dialog a tap on that field
 * opens. The tests submit mileage, fuel cost and litres: a full form toasts success, finishes and
 * sends the user back to the inspection screen; each empty field gets its own toast; and values
 * the server refuses toast a failure. The car helpers are static because CarOilActivityTest reuses
 * them on its own form.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bn.hon.AppTestCase;
import com.bn.hon.business.BusinessGetter;
import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CarMileageActivityTest extends AppTestCase {

	/** Waits until the car list has come and filled the car field with its first car. */
	static EditText carsLoaded(Activity activity) {
		// The activity puts the first car of the fetched list into the field, so any text in it
		// means the list has arrived; an empty field means it is still loading.
		EditText field = activity.findViewById(R.id.carnumber_editText);
		waitFor("car list", () -> !field.getText().toString().isEmpty());
		return field;
	}

	/** Opens the car list a tap on the car field shows and taps the row of car. */
	static void pickCar(Activity activity, String car) {
		EditText field = carsLoaded(activity);
		// The picker opens from touch events on the field, so a down and an up event are sent as a
		// finger tap would send them.
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Idling the main looper lays out the dialog's list; before that it has no child rows to
		// search.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = dialog.findViewById(R.id.dialogSpinner_list);
		// Only rows already laid out are searched, so a car beyond the first screenful is never
		// tapped and the assertions below fail.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (car.equals(((TextView) row.findViewById(R.id.car_tv_spinnerProcessList)).getText().toString())) {
				row.performClick();
			}
		}
		// A picked row closes the dialog and copies that car into the field.
		assertFalse(dialog.isShowing());
		assertEquals(car, field.getText().toString());
	}

	/**
	 * Fills the three number fields and presses submit; the car field is left as the caller set
	 * it.
	 */
	private static void submit(Activity activity, String mileage, String cost, String litres) {
		((EditText) activity.findViewById(R.id.milage_editText)).setText(mileage);
		((EditText) activity.findViewById(R.id.gascost_editText)).setText(cost);
		((EditText) activity.findViewById(R.id.gasoil_editText)).setText(litres);
		activity.findViewById(R.id.btn_submit).performClick();
	}

	private CarMileageActivity open() {
		loggedInAs("0912345678", "1234");
		return Robolectric.buildActivity(CarMileageActivity.class).setup().get();
	}

	@Test
	public void mileageOfPickedCarIsRecordedAndLeadsBack() throws Exception {
		CarMileageActivity activity = open();
		pickCar(activity, "ABC-1234");
		((EditText) activity.findViewById(R.id.carremark_editText)).setText("加滿");
		submit(activity, "35300", "1200", "38.5");
		// The success toast comes after the server reply, so it is awaited rather than read at
		// once.
		waitForToast(string(R.string.write_success));
		assertTrue(activity.isFinishing());
		// The back screen is started with the extra "back" set to "back".
		Intent back = nextStarted(activity);
		assertEquals(Car_inspectionActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("back", back.getStringExtra("back"));
		// the server now holds 35300 as the last mileage, so one between the seed and it is refused
		assertEquals("1003", BusinessGetter.getCarBusinessImpl(app())
				.getMileageRes("ABC-1234", "35250", "0", "0", "", "0912345678").getResultcode());
	}

	@Test
	public void emptyFieldsAreRefusedOneByOneBeforeSending() {
		CarMileageActivity activity = open();
		// The car field is emptied after loading so the very first check, the car number, refuses.
		EditText car = carsLoaded(activity);
		car.setText("");
		submit(activity, "35400", "1", "1");
		// The checks run in the form's order (car, mileage, cost, litres), and each submit is
		// refused by the first empty field only.
		assertEquals(string(R.string.input_carnumber), ShadowToast.getTextOfLatestToast());
		car.setText("ABC-1234");
		submit(activity, "", "1", "1");
		assertEquals(string(R.string.input_carMileage), ShadowToast.getTextOfLatestToast());
		submit(activity, "35400", "", "1");
		assertEquals(string(R.string.input_gascost), ShadowToast.getTextOfLatestToast());
		submit(activity, "35400", "1", "");
		assertEquals(string(R.string.input_gasoil), ShadowToast.getTextOfLatestToast());
		// Exactly four toasts, one per refusal, means none of these submits reached the server and
		// came back with a result toast.
		assertEquals(4, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void serverRefusalsOfLowerMileageAndUnknownCarAreShown() {
		CarMileageActivity activity = open();
		EditText car = carsLoaded(activity);
		// The first loaded car is kept, so this mileage goes to the server for that car and is
		// refused as lower.
		submit(activity, "35100", "500", "15");
		waitForToast(string(R.string.write_fail));
		// Clearing the toasts makes the next wait see a new failure toast, not the one just shown.
		ShadowToast.reset();
		car.setText("ZZZ-0000");
		submit(activity, "99999", "500", "15");
		waitForToast(string(R.string.write_fail));
		assertFalse(activity.isFinishing());
		// No screen was started after either refusal.
		assertEquals(null, nextStarted(activity));
	}
}
