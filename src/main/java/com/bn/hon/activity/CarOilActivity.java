/*
 * Screen for recording a vehicle's fluid inspection. On creation it loads the car list in the
 * background and lets the user pick a car number from a dialog. It collects a good/bad choice and
 * a free-text note for each of eight fluids, then uploads them with the stored user name.
 * AsyncGetCarList fills the shared carList that the dialog's CarAdapter displays.
 * AsyncGetCarMilRes sends the form and, on success, clicks the back button in code to return to
 * Car_inspectionActivity; both tasks show the base class's loading indicator first and close it
 * when they finish.
 */
package com.bn.hon.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.hon.business.BusinessGetter;
import com.bn.hon.business.CarBusiness;
import com.bn.hon.collection.Car;
import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.hon.data.ApiOut.ApiOutGetCarList;
import com.bn.hon.view.CarAdapter;
import com.bn.honjayCCA.R;

import java.util.ArrayList;
import java.util.List;

public class CarOilActivity extends BasicActivity {

	/**
	 * Set in initServerData, not at construction; SendOildata's toasts and both background tasks
	 * use it, so initServerData must have run before any submit.
	 */
	private CarOilActivity context;
	/**
	 * Created anew on each chooseCarnumber call and dismissed by setcarnumberEditText; it stays
	 * null until the picker has been opened once.
	 */
	private Dialog dialog;
	private ImageButton imgbtn_back;
	private ImageButton btn_submit;
	private EditText carnumber_editText;
	
	/**
	 * Each fluid has a good/bad pair; SendOildata maps the checked one to "Y" or "N" and treats
	 * neither checked as unanswered.
	 */
	private RadioButton engine_ra_good;
	private RadioButton engine_ra_bad;
	private RadioButton speed_ra_good;
	private RadioButton speed_ra_bad;
	private RadioButton powerdir_ra_good;
	private RadioButton powerdir_ra_bad;
	private RadioButton brake_ra_good;
	private RadioButton brake_ra_bad;
	private RadioButton gas_ra_good;
	private RadioButton gas_ra_bad;
	private RadioButton enginewater_ra_good;
	private RadioButton enginewater_ra_bad;
	private RadioButton elecwater_ra_good;
	private RadioButton elecwater_ra_bad;
	private RadioButton wiperwater_ra_good;
	private RadioButton wiperwater_ra_bad;

	
	/**
	 * Free-text notes, one per fluid, sent as typed (possibly empty) alongside the Y/N values.
	 */
	private EditText engineoil_editText;
	private EditText speedoil_editText;
	private EditText powerdiroil_editText;
	private EditText brakeoil_editText;
	private EditText gasoil_editText;
	private EditText enginewater_editText;
	private EditText elecwater_editText;
	private EditText wiperwater_editText;
	
	/**
	 * Name of the private SharedPreferences file from which SendOildata reads the stored "uname".
	 */
	private String prefName = "prefSet"; // 檔名
	
	/**
	 * Car numbers shown in the picker; AsyncGetCarList clears and refills this same list object,
	 * and chooseCarnumber hands it to the adapter each time the picker opens.
	 */
	private List<String> carList;
	private CarAdapter carAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caroil);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initComponent();
		// AsyncTask.execute runs onPreExecute on the calling thread, so the loading indicator
		// appears while onCreate is still running.
		initServerData();
		
		imgbtn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes back by starting a fresh Car_inspectionActivity with a "back" extra and
				// finishing this one; onKeyDown does the same for the hardware key, and
				// AsyncGetCarMilRes triggers this path through performClick.
				Bundle bunBack = new Bundle();
				bunBack.putString("back", "back");
				Intent intentBack = new Intent();
				intentBack.setClass(CarOilActivity.this, Car_inspectionActivity.class);
				intentBack.putExtras(bunBack);
				startActivity(intentBack);
				finish();
			}
		});
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("kira","oilsubmit");
				
				SendOildata();
			}
		});
		
		carnumber_editText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Opens the picker only when the finger lifts, so one tap opens one dialog; the
				// field's current text goes to the adapter with the list.
				if (event.getAction()==MotionEvent.ACTION_UP) {
					
					chooseCarnumber(carList, carnumber_editText.getText().toString());
					
				}
				// Returning false leaves the touch unconsumed, so the EditText still gets its
				// normal handling.
				return false;
			}
		});
	}
	
	/**
	 * Binds every field to its view in activity_caroil; the listeners, SendOildata and both tasks
	 * dereference these, so this must run right after setContentView.
	 */
	private void initComponent() {
		imgbtn_back = (ImageButton) findViewById(R.id.Caroil_back);
		btn_submit = (ImageButton) findViewById(R.id.btn_submit);
		
		carnumber_editText = (EditText) findViewById(R.id.carnumber_editText);

		engine_ra_good = (RadioButton) findViewById(R.id.engine_ra_good);
		engine_ra_bad = (RadioButton) findViewById(R.id.engine_ra_bad);
		
		speed_ra_good = (RadioButton) findViewById(R.id.speed_ra_good);
		speed_ra_bad = (RadioButton) findViewById(R.id.speed_ra_bad);
		
		powerdir_ra_good = (RadioButton) findViewById(R.id.powerdir_ra_good);
		powerdir_ra_bad = (RadioButton) findViewById(R.id.powerdir_ra_bad);
		
		brake_ra_good = (RadioButton) findViewById(R.id.brake_ra_good);
		brake_ra_bad = (RadioButton) findViewById(R.id.brake_ra_bad);
		
		gas_ra_good = (RadioButton) findViewById(R.id.gas_ra_good);
		gas_ra_bad = (RadioButton) findViewById(R.id.gas_ra_bad);
		
		enginewater_ra_good = (RadioButton) findViewById(R.id.enginewater_ra_good);
		enginewater_ra_bad = (RadioButton) findViewById(R.id.enginewater_ra_bad);
		
		elecwater_ra_good =  (RadioButton) findViewById(R.id.elecwater_ra_good);
		elecwater_ra_bad =  (RadioButton) findViewById(R.id.elecwater_ra_bad);
		
		wiperwater_ra_good =  (RadioButton) findViewById(R.id.wiperwater_ra_good);
		wiperwater_ra_bad =  (RadioButton) findViewById(R.id.wiperwater_ra_bad);
		
		engineoil_editText = (EditText) findViewById(R.id.engineoilmark_editText);
		speedoil_editText = (EditText) findViewById(R.id.speedoilmark_editText);
		powerdiroil_editText = (EditText) findViewById(R.id.powerdiroilmark_editText);
		brakeoil_editText = (EditText) findViewById(R.id.brakeoilmark_editText);
		gasoil_editText = (EditText) findViewById(R.id.gasoilmark_editText);
		enginewater_editText = (EditText) findViewById(R.id.enginewatermark_editText);
		elecwater_editText = (EditText) findViewById(R.id.elecwatermark_editText);
		wiperwater_editText = (EditText) findViewById(R.id.wiperwatermark_editText);
	}
	
	private void initServerData() {
		context = CarOilActivity.this;
		carList = new ArrayList<String>();
		// The adapter starts with the still-empty carList; until the background fetch fills it,
		// the picker has no rows.
		carAdapter = new CarAdapter(context, carList, "ResourceoilActivity");
		
        new AsyncGetCarList(context).execute();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the hardware back key, with the same navigation as imgbtn_back; returning
		// true marks it handled, and every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle bunBack = new Bundle();
			bunBack.putString("back", "back");
			Intent intentBack = new Intent();
			intentBack.setClass(CarOilActivity.this,
					Car_inspectionActivity.class);
			intentBack.putExtras(bunBack);
			startActivity(intentBack);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Reads all eight choices and notes, then checks the choices in a fixed order from engine oil
	 * to wiper water and toasts only the first unanswered one. The upload starts only when all
	 * eight are answered. Example: engine marked good but speed left blank shows the speed-oil
	 * toast and sends nothing.
	 */
	public void SendOildata(){
		String engineoil = null;
		String speedoil = null;
		String powerdiroil = null;
		String brakeoil = null;
		String gasoil = null;
		String enginewater = null;
		String elecwater = null;
		String wiperwater = null;
		
		String engineoilmark = engineoil_editText.getText().toString();
		String speedoilmark = speedoil_editText.getText().toString();
		String powerdiroilmark = powerdiroil_editText.getText().toString();
		String brakeoilmark = brakeoil_editText.getText().toString();
		String gasoilmark = gasoil_editText.getText().toString();
		String enginewatermark = enginewater_editText.getText().toString();
		String elecwatermark = elecwater_editText.getText().toString();
		String wiperwatermark = wiperwater_editText.getText().toString();
		
		// "null" marks an item that has not been checked yet
		if (engine_ra_good.isChecked()) {
			engineoil = "Y";
		} else if (engine_ra_bad.isChecked()) {
			engineoil = "N";
		}else{
			engineoil = "null";
		}
		
		if (speed_ra_good.isChecked()) {
			speedoil = "Y";
		} else if (speed_ra_bad.isChecked()) {
			speedoil = "N";
		}else{
			speedoil = "null";
		}
			
		if (powerdir_ra_good.isChecked()) {
			powerdiroil = "Y";
		} else if (powerdir_ra_bad.isChecked()) {
			powerdiroil = "N";
		}else{
			powerdiroil = "null";
		}
		
		if (brake_ra_good.isChecked()) {
			brakeoil = "Y";
		} else if (brake_ra_bad.isChecked()) {
			brakeoil = "N";
		}else{
			brakeoil = "null";
		}
		
		if (gas_ra_good.isChecked()) {
			gasoil = "Y";
		} else if (gas_ra_bad.isChecked()) {
			gasoil = "N";
		}else{
			gasoil = "null";
		}
			
		if (enginewater_ra_good.isChecked()) {
			enginewater = "Y";
		} else if (enginewater_ra_bad.isChecked()) {
			enginewater = "N";
		}else{
			enginewater = "null";
		}
			
		
		if (elecwater_ra_good.isChecked()) {
			elecwater = "Y";
		} else if (elecwater_ra_bad.isChecked()) {
			elecwater = "N";
		}else{
			elecwater = "null";
		}
		
		if (wiperwater_ra_good.isChecked()) {
			wiperwater = "Y";
		} else if (wiperwater_ra_bad.isChecked()) {
			wiperwater = "N";
		}else{
			wiperwater = "null";
		}
		
		// Taken from the field as displayed; it is not checked against carList.
		String carnumber = carnumber_editText.getText().toString();
		// If "uname" was never stored, an empty string is sent.
		SharedPreferences settings = getSharedPreferences(prefName, MODE_PRIVATE);
		String uname = settings.getString("uname", "");
			
			if (engineoil.equals("null")) {
				Toast.makeText(context, R.string.is_engineoil_check,
						Toast.LENGTH_SHORT).show();
			} else if (speedoil.equals("null")) {
				Toast.makeText(context, R.string.is_speedoil_check,
						Toast.LENGTH_SHORT).show();
			} else if (powerdiroil.equals("null")) {
				Toast.makeText(context, R.string.is_powerdiroil_check, Toast.LENGTH_SHORT).show();
			} else if (brakeoil.equals("null")) {
				Toast.makeText(context, R.string.is_brakeoil_check,
						Toast.LENGTH_SHORT).show();
			} else if (gasoil.equals("null")) {
				Toast.makeText(context, R.string.is_gasoil_check, 
						Toast.LENGTH_SHORT).show();
			} else if (enginewater.equals("null")) {
				Toast.makeText(context, R.string.is_enginewater_check, Toast.LENGTH_SHORT).show();
			} else if (elecwater.equals("null")) {
				Toast.makeText(context, R.string.is_elecwater_check,
						Toast.LENGTH_SHORT).show();
			} else if (wiperwater.equals("null")) {
				Toast.makeText(context, R.string.is_wiperwater_check, Toast.LENGTH_SHORT).show();
			} else {
				// Argument order is a contract: doInBackground reads them back by position (0 car
				// number, 1 user name, 2-9 Y/N values, 10-17 notes, in the same fluid order).
				// Inserting or moving one shifts every later field.
				new AsyncGetCarMilRes(context)
						.execute(carnumber, uname, engineoil, speedoil,
								powerdiroil, brakeoil, gasoil, enginewater,
								elecwater, wiperwater, engineoilmark,
								speedoilmark, powerdiroilmark, brakeoilmark,
								gasoilmark, enginewatermark, elecwatermark,
								wiperwatermark);

			}
	}
	
	private void chooseCarnumber(List<String> list, String carnumber) {
		// Builds a new dialog from dialog_sp_bg on every call, backed by the shared carAdapter. It
		// is stored in dialog so setcarnumberEditText can close it, and outside taps do not
		// dismiss it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		View myView = View.inflate(this, R.layout.dialog_sp_bg, null);
		TextView dialogSpinner_title = (TextView) myView
				.findViewById(R.id.dialogSpinner_title);
		ListView dialogSpinner_list = (ListView) myView
				.findViewById(R.id.dialogSpinner_list);

		builder.setView(myView);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);

		dialogSpinner_title.setText(R.string.input_carnumber);

		dialogSpinner_list.setAdapter(carAdapter);
		carAdapter.changeList(list, carnumber);
		
		// show at most five rows, with the selected car near the middle
		int showCount = list.size() < 5 ? list.size() : 5;
		// Example: 3 cars give showCount 3 and 12 cars give 5, and the list height is set for that
		// many rows.
		setListHight(dialogSpinner_list, showCount);
		// Offsetting by two puts the selected row third in a five-row window; a selected position
		// of 7 puts row 5 at the top.
		dialogSpinner_list.setSelection(carAdapter.getSelectPosition() - 2);
		dialogSpinner_list
				.smoothScrollToPosition(carAdapter.getSelectPosition() - 2);
		dialog.show();

	}
	
	/**
	 * Public so other code can deliver the chosen number; it dismisses dialog, so chooseCarnumber
	 * must already have created it.
	 */
	public void setcarnumberEditText(String carnumber) {
		carnumber_editText.setText(carnumber);
		dialog.dismiss();
	}
	
	/**
	 * Fetches the car list off the main thread; any exception is logged and becomes a null result,
	 * which onPostExecute reports as a network problem.
	 */
	private final class AsyncGetCarList extends AsyncTask<Void, Void, ApiOutGetCarList> {

        private CarOilActivity context = null;

        public AsyncGetCarList(CarOilActivity context) {
            this.context = context;
        }

        @Override
        protected ApiOutGetCarList doInBackground(Void... params) {
            ApiOutGetCarList result = null;
            try {
                CarBusiness CarBiz = BusinessGetter
                        .getCarBusinessImpl(context);
                result = CarBiz.getCarList();
            } catch (Exception e) {
                Log.e("kira", "Exception:" + e);
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            context.loading(context);
        }

        @Override
        protected void onPostExecute(ApiOutGetCarList result) {
            super.onPostExecute(result);
            context.closeLoading();
            if (result != null) {
                String resultCode = result.getResultcode();
                Log.i("kira", "into AsyncGetCarList onPostExecute resultCode = "
                        + resultCode);
                // Only result code "200" counts as success; an empty or different code shows the
                // fetch-failed toast and leaves the list unchanged.
                if (!TextUtils.isEmpty(resultCode) && resultCode.equals("200")) {

                    if (!result.getCarList().isEmpty()) { 
                    	// Replaces the list with the returned numbers and preselects the first one
                    	// in the field.
                    	carList.clear();
                        for (Car car : result.getCarList()) {
                            carList.add(car.getCarnumber());
                        }
                        carnumber_editText.setText(carList.get(0));
                    }
                    else if(result.getCarList().isEmpty()){
                    	// With no cars, a single placeholder entry is added, so the picker has one
                    	// row and the field shows the no-data text.
                    	carList.clear();
                    	carList.add(context.getString(R.string.carnumber_nodata));
                    	carnumber_editText.setText(carList.get(0));
                    }
                } else {
                    Toast.makeText(context, R.string.getcarnumber_fail,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, R.string.checkNetwork,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

	/**
	 * Uploads one inspection; an exception in the business call is logged and becomes a null
	 * result, shown as the network toast.
	 */
	private final class AsyncGetCarMilRes extends AsyncTask<String, Void, ApiOut> {

        private CarOilActivity context = null;

        public AsyncGetCarMilRes(CarOilActivity context) {
            this.context = context;
        }

        @Override
        protected ApiOut doInBackground(String... param) {
           ApiOut result = null;
            try {
            	// Indices mirror the argument order of the execute call in SendOildata.
            	String carnumber = param[0];
            	String uname = param[1];
            	String engineoil = param[2];
            	String speedoil = param[3];
            	String powerdiroil = param[4];
            	String brakeoil = param[5];
            	String gasoil = param[6];
            	String enginewater = param[7];
            	String elecwater = param[8];
            	String wiperwater = param[9];
            	String engineoilmark = param[10];
    			String speedoilmark = param[11];
    			String powerdiroilmark = param[12];
    			String brakeoilmark = param[13];
    			String gasoilmark = param[14];
    			String enginewatermark = param[15];
    			String elecwatermark = param[16];
    			String wiperwatermark = param[17];
            	
                CarBusiness CarBiz = BusinessGetter
                        .getCarBusinessImpl(context);
                result = CarBiz.getOilCheckRes(carnumber, uname, engineoil, speedoil, powerdiroil, brakeoil, gasoil, enginewater, elecwater, wiperwater, engineoilmark, speedoilmark, powerdiroilmark, brakeoilmark, gasoilmark, enginewatermark, elecwatermark, wiperwatermark);
            } catch (Exception e) {
                Log.e("kira", "Exception:" + e);
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            context.loading(context);
        }

        @Override
        protected void onPostExecute(ApiOut result) {
            super.onPostExecute(result);
            context.closeLoading();
            if (result != null) {
                String resultCode = result.getResultcode();
                Log.i("kira", "into AsyncGetCarMilRes onPostExecute resultCode = "
                        + resultCode);
                if (!TextUtils.isEmpty(resultCode) && resultCode.equals("200")) {

                    // On "200" the success toast is shown and the back button is clicked in code,
                    // which leaves this screen for Car_inspectionActivity.
                    Toast.makeText(context, R.string.write_success,
                            Toast.LENGTH_SHORT).show();
                    imgbtn_back.performClick();
                }
                else if(!TextUtils.isEmpty(resultCode) && resultCode.equals("1003")){
                	// Code "1003" gets its own write-failed message; any other code, including an
                	// empty one, gets the generic upload failure.
                	Toast.makeText(context, R.string.write_fail, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(context, R.string.upload_fail,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, R.string.checkNetwork,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
