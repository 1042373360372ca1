/*
 * Shows a search screen that lists call cases for one employee between two dates. onCreate looks
 * up the views, fills both date fields with today's date, builds the adapters and starts
 * AsyncGetEmpList, which fills the employee list behind the picker dialog opened from the employee
 * field. The submit button passes the employee name and both date strings to
 * AsyncGetDateCallCaseList, whose result replaces what the call-case list shows. Both date pickers
 * read and write the same mYear, mMonth and mDay fields, so each picker opens on whichever date
 * was picked last in either field.
 */
package com.bn.hon.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.hon.business.BusinessGetter;
import com.bn.hon.business.CallCaseBiz;
import com.bn.hon.business.EmployeeBiz;
import com.bn.hon.collection.CallCase;
import com.bn.hon.collection.Employee;
import com.bn.hon.data.ApiOut.ApiOutGetCallCaseList;
import com.bn.hon.data.ApiOut.ApiOutGetEmpList;
import com.bn.hon.view.CallCaseAdapter;
import com.bn.hon.view.EmployeeAdapter;
import com.bn.honjayCCA.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchWithDateActivity extends BasicActivity {
	private SearchWithDateActivity context;
	private ImageButton imgbtn_back;
	private Button btn_submit;
	private EditText employee_editText;
	private EditText dateStart_editText;
	private EditText dateEnd_editText;
	private Dialog dialog;
	private List<Employee> employeeList;
	private List<CallCase> caseList;
	private EmployeeAdapter employeeAdapter;
	private ListView lv_searchWithDate_callcase;
	private CallCaseAdapter callCaseAdapter;

	/**
	 * Year, zero-based month and day shared by both date pickers; seeded with today in
	 * initServerData and overwritten by each onDateSet.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private Calendar calendar;
	private DatePickerDialog dateStartPickerDialog;
	private DatePickerDialog dateEndPickerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchwithdate);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// initComponent must run before initServerData, which writes into the date fields and sets
		// the list adapter on the views found there.
		initComponent();
		initServerData();

		imgbtn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("ruby",
						"SearchWithDateActivity btn submit");
				String employee = employee_editText.getText().toString();
				// The "all employees" label that AsyncGetEmpList puts in the field is sent as an
				// empty string; any other text, including the no-data label, is sent as typed.
				if (employee.equals(getString(R.string.SearchWithdate_allemployee))) {
					employee = "";
				}
				String dateStart = dateStart_editText.getText().toString();
				String dateEnd = dateEnd_editText.getText().toString();
				// doInBackground reads the three arguments by position: employee, start date, end
				// date.
				new AsyncGetDateCallCaseList(context).execute(employee,
						dateStart, dateEnd);
			}
		});

		employee_editText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				// Acting only on ACTION_UP opens the dialog once per tap rather than on every
				// touch event of the gesture.
				case MotionEvent.ACTION_UP:
					chooseEmployee(employeeList,employee_editText.getText().toString());
					break;
				}
				// Returning false leaves the event unconsumed, so the EditText still gets its
				// normal touch handling.
				return false;
			}
		});

		dateStart_editText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_UP:

					// A new dialog is built on each tap and opened on the shared
					// mYear/mMonth/mDay, so after an end date is chosen the start picker also
					// opens on that end date.
					dateStartPickerDialog = new DatePickerDialog(
							SearchWithDateActivity.this,
							AlertDialog.THEME_HOLO_DARK,
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view,
										int year, int month, int day) {
									mYear = year;
									mMonth = month;
									mDay = day;

									dateStart_editText.setText(setDateFormat(
											year, month, day));
								}
							}, mYear, mMonth, mDay);
					dateStartPickerDialog.setTitle(context
							.getString(R.string.SearchWithdate_datepickertitle));
					dateStartPickerDialog.show();

					break;
				}
				return false;
			}
		});

		dateEnd_editText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				switch (arg1.getAction()) {
				case MotionEvent.ACTION_UP:

					dateEndPickerDialog = new DatePickerDialog(
							SearchWithDateActivity.this,
							AlertDialog.THEME_HOLO_DARK,
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view,
										int year, int month, int day) {
									mYear = year;
									mMonth = month;
									mDay = day;
									dateEnd_editText.setText(setDateFormat(year,
											month, day));
								}
							}, mYear, mMonth, mDay);
					dateEndPickerDialog.setTitle(context
							.getString(R.string.SearchWithdate_datepickertitle));
					dateEndPickerDialog.show();
					break;
				}
				return false;
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key closes the screen directly and reports the event as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void initComponent() {
		imgbtn_back = (ImageButton) findViewById(R.id.btn_searchwithdate_back);
		btn_submit = (Button) findViewById(R.id.btn_searchwithdate_search);
		employee_editText = (EditText) findViewById(R.id.et_searchwithdate_emp);
		dateStart_editText = (EditText) findViewById(R.id.et_dateStart);
		dateEnd_editText = (EditText) findViewById(R.id.et_dateEnd);
		lv_searchWithDate_callcase = (ListView) findViewById(R.id.lv_searchwithdate_callcase);

	}

	private void initServerData() {
		// context is assigned here, so the async tasks and picker titles that use it only work
		// after initServerData has run.
		context = this;
		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		dateStart_editText.setText(setDateFormat(mYear, mMonth, mDay));
		dateEnd_editText.setText(setDateFormat(mYear, mMonth, mDay));
		
		employeeList = new ArrayList<Employee>();
		employeeAdapter = new EmployeeAdapter(context, employeeList,
				"SearchWithDataActivity");
		caseList = new ArrayList<CallCase>();
		// The list view's adapter starts on its own empty list; caseList is a different list, and
		// results reach the adapter only through changeList.
		callCaseAdapter = new CallCaseAdapter(this, new ArrayList<CallCase>(),
				"SearchWithDateActivity");
		lv_searchWithDate_callcase.setAdapter(callCaseAdapter);
		
		// Employee loading starts once per onCreate; its results are appended into employeeList,
		// the list employeeAdapter was built on.
		new AsyncGetEmpList(context).execute();
	}

	/**
	 * Builds year-month-day with the zero-based Calendar month shifted up by one and no zero
	 * padding; for example month 8 and day 3 give a string ending "-9-3".
	 */
	private String setDateFormat(int year, int monthOfYear, int dayOfMonth) {
		return new StringBuilder().append(String.valueOf(year)).append("-")
				.append(String.valueOf(monthOfYear + 1)).append("-")
				.append(String.valueOf(dayOfMonth)).toString();
	}

	private void chooseEmployee(List<Employee> list,String selectStr){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = View.inflate(this, R.layout.dialog_sp_bg, null);
		TextView dialogSpinner_title = (TextView) dialogView
				.findViewById(R.id.dialogSpinner_title);
		ListView dialogSpinner_list = (ListView) dialogView
				.findViewById(R.id.dialogSpinner_list);
		
		builder.setView(dialogView);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);

		dialogSpinner_title
				.setText(R.string.SearchWithdate_dialogtitle);
		dialogSpinner_list.setAdapter(employeeAdapter);
		
		employeeAdapter.changeList(list,selectStr);
		
		// The dialog list is sized for at most five rows: three employees give three rows, twelve
		// give five.
		int showCount;
		if(list.size()<5){
			showCount = list.size();
		}else{
			showCount = 5;
		}
		
		setListHight(dialogSpinner_list,showCount);
		// Scrolls so the selected entry sits about two rows below the top, near the middle of a
		// five-row view; the position is read after changeList has been given the field's current
		// text.
		dialogSpinner_list.setSelection(employeeAdapter.getSelectPosition()-2);
		dialogSpinner_list.smoothScrollToPosition(employeeAdapter.getSelectPosition()-2);
		dialog.show();
	} 

	/**
	 * Writes the chosen employee into the field and closes the dialog, so it expects
	 * chooseEmployee to have created dialog first.
	 */
	public void setemployeeEditText(String str) {
		employee_editText.setText(str);
		dialog.dismiss();
	}

	private final class AsyncGetDateCallCaseList extends
			AsyncTask<String, Void, ApiOutGetCallCaseList> {
		private SearchWithDateActivity context = null;

		public AsyncGetDateCallCaseList(SearchWithDateActivity context) {
			this.context = context;
		}

		@Override
		protected ApiOutGetCallCaseList doInBackground(String... arg) {
			// Any exception from the business call is logged and leaves null, which onPostExecute
			// treats as a network failure.
			ApiOutGetCallCaseList out = null;
			try {
				String employee = arg[0];
				String dateStart = arg[1];
				String dateEnd = arg[2];

				CallCaseBiz callCaseBiz = BusinessGetter
						.getCallCaseBizImpl(context);
				out = callCaseBiz.getDateCallCaseList(employee, dateStart,
						dateEnd);

			} catch (Exception e) {
				Log.e("ruby", "Exception:" + e);
			}

			return out;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each path of onPostExecute calls closeLoading to match this.
			context.loading(context);
		}

		@Override
		protected void onPostExecute(ApiOutGetCallCaseList out) {
			super.onPostExecute(out);

			if (out == null) {
				context.closeLoading();
				Toast.makeText(context, getString(R.string.checkNetwork),
						Toast.LENGTH_LONG).show();
				return;
			}
			String resultCode = out.getResultcode();
			Log.i("ruby",
					"into AsyncGetCarList onPostExecute resultCode = "
							+ resultCode);
			context.closeLoading();
			// Only result code "200" counts as success; an empty result list hides the list view
			// with INVISIBLE, which keeps its space, and any other code leaves the previous
			// results on screen.
			if (!TextUtils.isEmpty(resultCode) && resultCode.equals("200")) {
				if (!out.getCaseList().isEmpty()) {
					caseList = out.getCaseList();
					lv_searchWithDate_callcase.setVisibility(View.VISIBLE);
					callCaseAdapter.changeList(caseList);
				} else {
					lv_searchWithDate_callcase.setVisibility(View.INVISIBLE);
					Toast.makeText(context,
							getString(R.string.getcallcase_null),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context,
						getString(R.string.getcallcase_fail),
						Toast.LENGTH_LONG).show();
			}

		}
	}

	private final class AsyncGetEmpList extends
			AsyncTask<Void, Void, ApiOutGetEmpList> {
		private SearchWithDateActivity context = null;

		public AsyncGetEmpList(SearchWithDateActivity context) {
			this.context = context;
		}

		@Override
		protected ApiOutGetEmpList doInBackground(Void... arg) {
			ApiOutGetEmpList out = null;
			try {
				
				EmployeeBiz employeeBiz = BusinessGetter
						.getEmployeeBizImpl(context);
				out = employeeBiz.getEmpList();

			} catch (Exception e) {
				Log.e("ruby", "Exception:" + e);
			}
			return out;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			context.loading(context);
		}

		@Override
		protected void onPostExecute(ApiOutGetEmpList out) {
			super.onPostExecute(out);
			// Loading closes before any branch, so the indicator is hidden whether or not a
			// response arrived.
			context.closeLoading(); 
			if (out != null) {
				String resultCode = out.getResultcode();
				Log.i("ruby", "into AsyncGetCarList onPostExecute resultCode = "
						+ resultCode);
				if (!TextUtils.isEmpty(resultCode) && resultCode.equals("200")) {
					if (!out.getEmployeeList().isEmpty()) {
						 
						// On success a synthetic "all employees" entry goes first, then the
						// server's employees, and the field shows that first entry; for two
						// employees the list holds three.
						Employee employee = new Employee(getString(R.string.SearchWithdate_allemployee), true);
						employeeList.add(employee);
						for (Employee em : out.getEmployeeList()) {
							employeeList.add(em);
						}
						employee_editText
								.setText(employeeList.get(0).getEmployee());
					} else if(out.getEmployeeList().isEmpty()){
						// With no employees the list holds only a no-data entry, which the field
						// shows and which submit then sends as typed.
						Employee employee = new Employee(getString(R.string.employee_nodata), true);
						employeeList.add(employee);
						employee_editText.setText(employeeList.get(0).getEmployee());
					}
				} else {
					Toast.makeText(context, getString(R.string.getemployee_fail),
							Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(context, getString(R.string.checkNetwork), Toast.LENGTH_LONG).show();
			}
		}
	}}
