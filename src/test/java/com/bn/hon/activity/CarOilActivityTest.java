/*
 * Drives the car oil and fluid check form as a logged-in user. Every one of eight items must be
 * marked good or bad before submit, and the form refuses the first unanswered item with that
 * item's toast. A complete check of a picked car toasts success and leads back to the inspection
 * screen, while an unknown car typed into the field passes the form and is refused by the server.
 */
package com.bn.hon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.bn.hon.AppTestCase;
import com.bn.honjayCCA.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CarOilActivityTest extends AppTestCase {

	/** The eight items in the form's order: a good and a bad choice, and the toast of leaving it unanswered. */
	private static final int[][] ITEMS = {
			{R.id.engine_ra_good, R.id.engine_ra_bad, R.string.is_engineoil_check},
			{R.id.speed_ra_good, R.id.speed_ra_bad, R.string.is_speedoil_check},
			{R.id.powerdir_ra_good, R.id.powerdir_ra_bad, R.string.is_powerdiroil_check},
			{R.id.brake_ra_good, R.id.brake_ra_bad, R.string.is_brakeoil_check},
			{R.id.gas_ra_good, R.id.gas_ra_bad, R.string.is_gasoil_check},
			{R.id.enginewater_ra_good, R.id.enginewater_ra_bad, R.string.is_enginewater_check},
			{R.id.elecwater_ra_good, R.id.elecwater_ra_bad, R.string.is_elecwater_check},
			{R.id.wiperwater_ra_good, R.id.wiperwater_ra_bad, R.string.is_wiperwater_check}};

	/**
	 * Loads the form as a user other than the mileage tests', and the car helpers are reused from
	 * CarMileageActivityTest.
	 */
	private CarOilActivity open() {
		loggedInAs("0922333444", "5678");
		return Robolectric.buildActivity(CarOilActivity.class).setup().get();
	}

	@Test
	public void fullCheckOfPickedCarIsRecordedAndLeadsBack() {
		CarOilActivity activity = open();
		CarMileageActivityTest.pickCar(activity, "XYZ-5678");
		for (int i = 0; i < ITEMS.length; i++) {
			// Index 3 is the brake row, so only the brake item is marked bad, and it gets the
			// brake remark set below.
			activity.findViewById(ITEMS[i][i == 3 ? 1 : 0]).performClick();
		}
		((EditText) activity.findViewById(R.id.brakeoilmark_editText)).setText("偏低");
		activity.findViewById(R.id.btn_submit).performClick();
		waitForToast(string(R.string.write_success));
		assertTrue(activity.isFinishing());
		Intent back = nextStarted(activity);
		assertEquals(Car_inspectionActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("back", back.getStringExtra("back"));
	}

	@Test
	public void eachUnansweredItemIsRefusedInTurnAndUnknownCarByTheServer() {
		CarOilActivity activity = open();
		// The car field is typed over after the list loads, so the form's own checks pass while
		// the server does not know the car.
		CarMileageActivityTest.carsLoaded(activity).setText("ZZZ-0000");
		// Each submit is refused by the current item; marking that item bad moves the refusal on
		// to the next one.
		for (int[] item : ITEMS) {
			activity.findViewById(R.id.btn_submit).performClick();
			assertEquals(string(item[2]), ShadowToast.getTextOfLatestToast());
			activity.findViewById(item[1]).performClick();
		}
		// Eight toasts, one per item, confirm no submit reached the server during the loop.
		assertEquals(8, ShadowToast.shownToastCount());
		activity.findViewById(R.id.btn_submit).performClick();
		waitForToast(string(R.string.write_fail));
		assertFalse(activity.isFinishing());
	}
}
