/*
 * Menu screen offering two vehicle checks, the fluid form and the mileage form, chosen by tapping
 * grid cells. Leaving, whether by the on-screen button or the hardware back key, starts
 * opening_celebrationActivity with a "back" extra and finishes this screen.
 */
package com.bn.hon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;

import com.bn.honjayCCA.R;

public class Car_inspectionActivity extends BasicActivity {
	private ImageButton imgbtn_back;
	private GridLayout main_oil;
	private GridLayout main_mile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_inspection);
		initComponent();
		
		imgbtn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bunBack = new Bundle();
				bunBack.putString("back", "back");
				Intent intentBack = new Intent();
				intentBack.setClass(Car_inspectionActivity.this,
						opening_celebrationActivity.class);
				intentBack.putExtras(bunBack);
				startActivity(intentBack);
				finish();
			}
		});
	}

	private void initComponent() {
		imgbtn_back = (ImageButton)findViewById(R.id.btn_callcaseAll_back);
		main_oil = (GridLayout)findViewById(R.id.main_oil);
		main_mile = (GridLayout)findViewById(R.id.main_mile);
	}

	/**
	 * Picks the target by the clicked view's id; the public single-View signature is the form an
	 * XML onClick handler needs. Ids without a case do nothing.
	 */
	public void gridLayoutClick(View v){
		int i = v.getId();
		switch (i){
		case (R.id.main_oil):
			toActivity(CarOilActivity.class);
			break;
		case (R.id.main_mile):
			toActivity(CarMileageActivity.class);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the back key, after the same navigation as the on-screen button; other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle bunBack = new Bundle();
			bunBack.putString("back", "back");
			Intent intentBack = new Intent();
			intentBack.setClass(Car_inspectionActivity.this,
					opening_celebrationActivity.class);
			intentBack.putExtras(bunBack);
			startActivity(intentBack);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
