/*
 * Screen for entering a vehicle's mileage, fuel cost, fuel amount and an optional remark, then
 * uploading them. When the screen is created, a background task fetches the car numbers into
 * carList and fills the car-number field with the first one. Touching that field opens a dialog
 * list backed by the shared carAdapter, and setcarnumberEditText writes a chosen value back and
 * closes the dialog. Submitting checks four fields and sends them with the saved user name through
 * a second background task. A successful upload, the back button and the device back key all
 * return to Car_inspectionActivity with a "back" extra.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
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

public class CarMileageActivity extends BasicActivity {
	/**
	 * Holds this activity once initServerData has run, and is null before that; the listeners and
	 * toasts rely on it.
	 */
	private CarMileageActivity context;
	private ImageButton imgbtn_back, btn_submit;
	private EditText milage_editText, gascost_editText, gasoil_editText,
			carremark_editText, carnumber_editText;

	/**
	 * Shared by reference with carAdapter and filled in place by AsyncGetCarList, so the adapter
	 * sees each update without being given a new list.
	 */
	private List<String> carList;
	private CarAdapter carAdapter;
	/**
	 * The chooser most recently built by chooseCarnumber; setcarnumberEditText dismisses it, so
	 * that method must only run after a chooser has been opened.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carmileage);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Views must be looked up before initServerData starts the fetch, because its
		// onPostExecute writes into carnumber_editText.
		initComponent();
		initServerData();
		imgbtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Builds the same "back" intent as onKeyDown, so both ways out lead to the same
				// screen.
				Bundle bundle = new Bundle();
				bundle.putString("back", "back");
				Intent intent = new Intent();
				intent.setClass(CarMileageActivity.this,
						Car_inspectionActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("ruby", "submit");
				String carnumber = carnumber_editText.getText().toString();
				String carMileage = milage_editText.getText().toString();
				String gascost = gascost_editText.getText().toString();
				String gasoil = gasoil_editText.getText().toString();
				String carremark = carremark_editText.getText().toString();

				// If no user name was saved under "uname", an empty string is sent with the
				// upload.
				SharedPreferences settings = getSharedPreferences("prefSet", MODE_PRIVATE);
				String uname = settings.getString("uname", "");
				// Fields are checked in this order and only the first empty one is reported; the
				// remark is never checked, so it may be empty.
				if (TextUtils.isEmpty(carnumber)) {
					Toast.makeText(context,
							getString(R.string.input_carnumber),
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(carMileage)) {
					Toast.makeText(context,
							getString(R.string.input_carMileage),
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(gascost)) {
					Toast.makeText(context, getString(R.string.input_gascost),
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(gasoil)) {
					Toast.makeText(context, getString(R.string.input_gasoil),
							Toast.LENGTH_SHORT).show();
				} else {
					// Argument order must match the indices 0 to 5 that
					// AsyncGetCarMilRes.doInBackground reads.
					new AsyncGetCarMilRes(context).execute(carnumber,
							carMileage, gascost, gasoil, carremark, uname);
				}
			}
		});
		carnumber_editText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reacting only on ACTION_UP opens one chooser per tap, and returning false lets
				// the EditText keep its normal touch handling.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					chooseCarnumber(carList, carnumber_editText.getText()
							.toString());
				}
				return false;
			}
		});
	}
	// 監聽手機上的返回鈕
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is taken over; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle bundle = new Bundle();
			bundle.putString("back", "back");
			Intent intent = new Intent();
			intent.setClass(CarMileageActivity.this, Car_inspectionActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	private void initComponent() {
		imgbtn_back = (ImageButton) findViewById(R.id.back01);
		btn_submit = (ImageButton) findViewById(R.id.btn_submit);
		milage_editText = (EditText) findViewById(R.id.milage_editText);
		gascost_editText = (EditText) findViewById(R.id.gascost_editText);
		gasoil_editText = (EditText) findViewById(R.id.gasoil_editText);
		carremark_editText = (EditText) findViewById(R.id.carremark_editText);
		carnumber_editText = (EditText) findViewById(R.id.carnumber_editText);
	}

	private void initServerData() {
		this.context = this;
		carList = new ArrayList<String>();
		// The adapter wraps the same list object that the fetch later fills, so it is ready before
		// any data arrives.
		carAdapter = new CarAdapter(context, carList, "ResourcecarActivity");
		new AsyncGetCarList(context).execute();
	}

	private void chooseCarnumber(List<String> clist, String selectStr) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View carnumber_lstDialog = View.inflate(this, R.layout.dialog_sp_bg,
				null);
		TextView dialogSpinner_title = (TextView) carnumber_lstDialog
				.findViewById(R.id.dialogSpinner_title);
		ListView dialogSpinner_list = (ListView) carnumber_lstDialog
				.findViewById(R.id.dialogSpinner_list);

		builder.setView(carnumber_lstDialog);
		dialog = builder.create();
		// The dialog closes through setcarnumberEditText rather than by touching outside it.
		dialog.setCanceledOnTouchOutside(false);

		dialogSpinner_title.setText(R.string.input_carnumber);
		dialogSpinner_list.setAdapter(carAdapter);
		carAdapter.changeList(clist, selectStr);
		int showCount;
		// Caps the visible rows at five: 3 cars give 3 rows, 12 cars give 5.
		if (clist.size() < 5) {
			showCount = clist.size();
		} else {
			showCount = 5;
		}
		setListHight(dialogSpinner_list, showCount);
		// Offsetting by two puts the selected row in the middle of a five-row window; for example,
		// selection 7 makes row 5 the first shown, so 7 is third.
		dialogSpinner_list.setSelection(carAdapter.getSelectPosition() - 2);
		dialogSpinner_list.smoothScrollToPosition(carAdapter
				.getSelectPosition() -2 );
		dialog.show();
	};

	public void setcarnumberEditText(String str) {
		carnumber_editText.setText(str);
		dialog.dismiss();
	}

	/*
	 * 抓車號資料
	 */
	private final class AsyncGetCarList extends
			AsyncTask<Void, Void, ApiOutGetCarList> {
		private CarMileageActivity context = null;

		public AsyncGetCarList(CarMileageActivity context) {
			this.context = context;
		}

		@Override
		protected ApiOutGetCarList doInBackground(Void... voids) {

			ApiOutGetCarList result = null;

			try {

				// Any exception here is logged and turned into null, which onPostExecute reports
				// as a network problem.
				CarBusiness CarBiz = BusinessGetter.getCarBusinessImpl(context);
				result = CarBiz.getCarList();

			} catch (Exception e) {
				Log.e("ruby", "Exception:" + e);
				result = null;
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the loading indicator on the UI thread before the request; onPostExecute
			// closes it in every case.
			context.loading(context);
		}

		@Override
		protected void onPostExecute(ApiOutGetCarList out) {
			super.onPostExecute(out);
			context.closeLoading();
			if (out != null) {
				String resultCode = out.getResultcode();
				Log.i("ruby",
						"into AsyncGetCarList onPostExecute resultCode = "
								+ resultCode);
				// Only the code "200" counts as success; any other code, including an empty one,
				// gives the failure toast and leaves carList unchanged.
				if (!TextUtils.isEmpty(resultCode) && resultCode.equals("200")) {
					// Replaces the previous contents rather than appending, and preselects the
					// first car number.
					if (!out.getCarList().isEmpty()) {
						carList.clear();
						for (Car vo : out.getCarList()) {
							carList.add(vo.getCarnumber());
						}
						carnumber_editText.setText(carList.get(0));
					} else {
						// With no cars, a placeholder string becomes the only entry and the
						// field's text, so the field is not left empty by this path.
						if (out.getCarList().isEmpty()) {
							carList.clear();
							carList.add(context
									.getString(R.string.carnumber_nodata));
							carnumber_editText.setText(carList.get(0));
						}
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

	/*
	 * 傳送car mileage
	 */
	private final class AsyncGetCarMilRes extends
			AsyncTask<String, Void, ApiOut> {
		private CarMileageActivity context = null;

		public AsyncGetCarMilRes(CarMileageActivity context) {
			this.context = context;
		}

		@Override
		protected ApiOut doInBackground(String... strings) {

			ApiOut result = null;

			try {
				// Indices follow the argument order of the execute call in the submit listener.
				String carnumber = strings[0];
				String carMileage = strings[1];
				String gascost = strings[2];
				String gasoil = strings[3];
				String carremark = strings[4];
				String uname = strings[5];

				CarBusiness CarBiz = BusinessGetter.getCarBusinessImpl(context);
				result = CarBiz.getMileageRes(carnumber, carMileage, gascost,
						gasoil, carremark, uname);

			} catch (Exception e) {
				Log.e("ruby", "Exception:" + e);
				result = null;
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading indicator is shown while the upload runs and is closed first in
			// onPostExecute.
			context.loading(context);
		}

		@Override
		protected void onPostExecute(ApiOut out) {
			super.onPostExecute(out);
			context.closeLoading();
			if (out != null) {
				String resultCode = out.getResultcode();
				Log.i("ruby", "into AsyncGetCarList onPostExecute resultCode = "
								+ resultCode);
				if (!TextUtils.isEmpty(resultCode) && resultCode.equals("200")) {
					Toast.makeText(context,
							getString(R.string.write_success),
							Toast.LENGTH_SHORT).show();
					// Reuses the back button's click handler, so a successful upload leaves the
					// screen the same way a manual back does.
					imgbtn_back.performClick();
				} else if(!TextUtils.isEmpty(resultCode) && resultCode.equals("1003")){
					Toast.makeText(context, R.string.write_fail,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, R.string.upload_fail,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// A null result comes from a caught exception in doInBackground and is shown to
				// the user as a network check message.
				Toast.makeText(context, R.string.checkNetwork,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
