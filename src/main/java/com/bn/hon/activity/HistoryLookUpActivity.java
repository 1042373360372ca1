/*
 * onCreate binds the views, then fills the status spinner and an empty CallCaseAdapter, then wires
 * the buttons. The two init steps must keep that order, because the second uses views the first
 * looks up. CountyPicker owns the region fields, and CommonSpinnerAdapter reaches it through this
 * screen's changeCountiesAndDist. A search packs keyword, region and status code into three
 * strings for AsyncGetHisCallCaseList. That task calls HisCallCaseBiz off the UI thread, and back
 * on it either refills the adapter or shows one of three toasts.
 */
package com.bn.hon.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.hon.business.BusinessGetter;
import com.bn.hon.business.HisCallCaseBiz;
import com.bn.hon.collection.CallCase;
import com.bn.hon.data.ApiOut.ApiOutGetHisCallCaseList;
import com.bn.hon.view.CallCaseAdapter;
import com.bn.hon.view.TestArrayAdapter;
import com.bn.honjayCCA.R;

import java.util.ArrayList;

/**
 * Looks up past call cases by keyword, county + district and status group. Keyword and region may
 * stay empty (the region stays empty until a county is picked). Rows open
 * ResourceHisDetailActivity. Back, by button or key, finishes this screen.
 */
public class HistoryLookUpActivity extends BasicActivity {
	/**
	 * The activity itself, set in initServerData; the search listener hands it to each task.
	 */
	private HistoryLookUpActivity context;
	private ImageButton btn_historyLookUp_back;
	private EditText et_historyLookUp_keyword;
	private Spinner sp_historyLookUp_status;
	private Button btn_historyLookUp_search;
	private ListView lv_historyLookUp_callcase;
	private CallCaseAdapter callCaseAdapter;
	private CountyPicker countyPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historylookup);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		initComponent();
		initServerData();

		btn_historyLookUp_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btn_historyLookUp_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// trim() leaves the ideographic space U+3000, so it is removed separately.
				String keyword = et_historyLookUp_keyword.getText().toString()
						.trim().replaceAll("\u3000", "");
				// The status code travels as a string, e.g. 2 becomes "2", and doInBackground
				// parses it back with Integer.parseInt.
				new AsyncGetHisCallCaseList(context).execute(keyword, countyPicker.getRegion(),
						String.valueOf(CheckCaseType()));

				// Hides the keyboard of the keyword field once the search is sent.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_historyLookUp_keyword
						.getWindowToken(), 0);
			}
		});
	}

	private void initComponent() {
		btn_historyLookUp_back = (ImageButton) findViewById(R.id.btn_historyLookUp_back);
		et_historyLookUp_keyword = (EditText) findViewById(R.id.et_historyLookUp_keyword);
		countyPicker = new CountyPicker(this,
				(TextView) findViewById(R.id.tv_historyLookUp_county),
				(TextView) findViewById(R.id.tv_historyLookUp_dist), "HistoryLookUpActivity");
		sp_historyLookUp_status = (Spinner) findViewById(R.id.sp_historyLookUp_status);
		btn_historyLookUp_search = (Button) findViewById(R.id.btn_historyLookUp_search);
		lv_historyLookUp_callcase = (ListView) findViewById(R.id.lv_historyLookUp_callcase);
	}

	private void initServerData() {
		context = this;
		// Same order as the codes CheckCaseType returns (drbj 0, swr 1, eswr 2), though
		// CheckCaseType matches by text, not position.
		String[] statusList = { getString(R.string.drbj),
				getString(R.string.swr), getString(R.string.eswr) };
		TestArrayAdapter statusAdapter = new TestArrayAdapter(this, statusList);
		statusAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_historyLookUp_status.setAdapter(statusAdapter);
		// Starts empty; rows arrive only through changeList after a successful search.
		callCaseAdapter = new CallCaseAdapter(this, new ArrayList<CallCase>(),
				"HistoryLookUpActivity");
		lv_historyLookUp_callcase.setAdapter(callCaseAdapter);
	}

	// Maps the selected status label to its case type code, as CallcaseAllActivity does
	private int CheckCaseType() {
		String Strtype = sp_historyLookUp_status.getSelectedItem().toString()
				.trim().replaceAll("\u3000", "");
		// Any label other than swr or eswr, drbj included, gives 0.
		int type = 0;
		if (Strtype.equals(getString(R.string.swr))) {
			type = 1;
		} else if (Strtype.equals(getString(R.string.eswr))) {
			type = 2;
		}
		return type;
	}

	/**
	 * Called by CommonSpinnerAdapter on a tap in the county or district list.
	 */
	public void changeCountiesAndDist(String text, boolean isCountie) {
		countyPicker.changeCountiesAndDist(text, isCountie);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private final class AsyncGetHisCallCaseList extends
			AsyncTask<String, Void, ApiOutGetHisCallCaseList> {
		/**
		 * Gives loading, closeLoading and the toasts their context; the list view and adapter are
		 * reached through the enclosing activity.
		 */
		private HistoryLookUpActivity context = null;

		public AsyncGetHisCallCaseList(HistoryLookUpActivity context) {
			this.context = context;
		}

		@Override
		protected ApiOutGetHisCallCaseList doInBackground(String... arg) {
			// A null result means an exception was thrown; onPostExecute reports it as a network
			// problem.
			ApiOutGetHisCallCaseList out = null;
			try {
				HisCallCaseBiz hisCallCaseBiz = BusinessGetter
						.getHisCallCaseBizImpl(context);
				// arg holds keyword, region and status code, in the order the search listener
				// passes them.
				out = hisCallCaseBiz.getHisCallCaseList(arg[0], arg[1],
						Integer.parseInt(arg[2]));
			} catch (Exception e) {
				Log.e("ruby", "Exception:" + e);
			}
			return out;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the loading dialog is up during the
			// request.
			context.loading(context);
		}

		@Override
		protected void onPostExecute(ApiOutGetHisCallCaseList out) {
			super.onPostExecute(out);
			// Closed first, on every outcome, before any toast.
			context.closeLoading();
			if (out != null) {
				String resultCode = out.getResultcode();
				Log.i("ruby",
						"into AsyncGetHisCallCaseList onPostExecute resultCode = "
								+ resultCode);
				// isEmpty guards a null code; anything but "200" counts as failure.
				if (!TextUtils.isEmpty(resultCode) && resultCode.equals("200")) {
					if (!out.getHisCallCaseList().isEmpty()) {
						lv_historyLookUp_callcase.setVisibility(View.VISIBLE);
						callCaseAdapter.changeList(out.getHisCallCaseList());
					} else {
						// The adapter is not cleared: its old rows are only hidden, and INVISIBLE
						// keeps the list's space.
						lv_historyLookUp_callcase.setVisibility(View.INVISIBLE);
						Toast.makeText(context, getString(R.string.getcallcase_null),
								Toast.LENGTH_LONG).show();
					}
				} else {
					// Failure and network toasts leave the list and its previous rows as they
					// were.
					Toast.makeText(context, getString(R.string.getcallcase_fail),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, getString(R.string.checkNetwork),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
