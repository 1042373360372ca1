/*
 * Shows a screen that searches call cases by keyword. The search button cleans the entered text,
 * starts AsyncGetKeyWordCallCaseList when something remains and hides the soft keyboard. The
 * task's result replaces what the list shows through callCaseAdapter. A loading indicator covers
 * each request from onPreExecute until onPostExecute.
 */
package com.bn.hon.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.bn.hon.business.BusinessGetter;
import com.bn.hon.business.CallCaseBiz;
import com.bn.hon.collection.CallCase;
import com.bn.hon.data.ApiOut.ApiOutGetCallCaseList;
import com.bn.hon.view.CallCaseAdapter;
import com.bn.honjayCCA.R;

import java.util.ArrayList;
import java.util.List;

public class SearchWithKeywordActivity extends BasicActivity {
	private SearchWithKeywordActivity context;
	private ImageButton btn_searchWithKeyword_back;
	private EditText et_searchWithKeyword_keyword;
	private Button btn_searchWithKeyword_search;
	private List<CallCase> caseList;
	private ListView lv_searchWithKeyword_callcase;
	private CallCaseAdapter callCaseAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchwithkeyword);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		initComponent();
		initServerData();

		btn_searchWithKeyword_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btn_searchWithKeyword_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leading and trailing whitespace is trimmed and every full-width ideographic
				// space is removed anywhere in the text, so input made only of such spaces counts
				// as empty and no request is sent.
				String keyword = et_searchWithKeyword_keyword.getText()
						.toString().trim().replaceAll("\u3000", "");
				if (keyword.equals("")) {
					Toast.makeText(context,
							getString(R.string.input_keyword),
							Toast.LENGTH_SHORT).show();
				} else {
					// Each tap with a non-empty keyword creates and runs a new task instance,
					// since an AsyncTask can execute only once.
					new AsyncGetKeyWordCallCaseList(context).execute(keyword);
				}

				// The keyboard is hidden in both branches, whether or not a search was started.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_searchWithKeyword_keyword
						.getWindowToken(), 0);
			}
		});

	}

	private void initComponent() {
		btn_searchWithKeyword_back = (ImageButton) findViewById(R.id.btn_searchWithKeyword_back);
		et_searchWithKeyword_keyword = (EditText) findViewById(R.id.et_searchWithKeyword_keyword);
		btn_searchWithKeyword_search = (Button) findViewById(R.id.btn_searchWithKeyword_search);
		lv_searchWithKeyword_callcase = (ListView) findViewById(R.id.lv_searchWithKeyword_callcase);
	}

	private void initServerData() {
		context = this;
		caseList = new ArrayList<CallCase>();
		// The adapter starts on its own empty list, separate from caseList; results reach it only
		// through changeList.
		callCaseAdapter = new CallCaseAdapter(this, new ArrayList<CallCase>(),
				"SearchWithKeywordActivity");
		lv_searchWithKeyword_callcase.setAdapter(callCaseAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key finishes the screen and reports the event as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private final class AsyncGetKeyWordCallCaseList extends
			AsyncTask<String, Void, ApiOutGetCallCaseList> {
		private SearchWithKeywordActivity context = null;

		public AsyncGetKeyWordCallCaseList(SearchWithKeywordActivity context) {
			this.context = context;
		}

		@Override
		protected ApiOutGetCallCaseList doInBackground(String... arg) {
			// Any exception, including one from the business call, is logged and leaves null,
			// which onPostExecute reports with the network message.
			ApiOutGetCallCaseList out = null;
			try {
				String keyword = arg[0];
				CallCaseBiz callCaseBiz = BusinessGetter
						.getCallCaseBizImpl(context);
				out = callCaseBiz.getKeyWordCallCaseList(keyword);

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
		protected void onPostExecute(ApiOutGetCallCaseList out) {
			super.onPostExecute(out);
			// Loading closes before branching, so every outcome hides the indicator.
			context.closeLoading();
			if (out != null) {
				String resultCode = out.getResultcode();
				Log.i("ruby",
						"into AsyncGetCarList onPostExecute resultCode = "
								+ resultCode);
				// Only code "200" is success; a successful empty list hides the list view with
				// INVISIBLE, keeping its space, while a failure code leaves earlier results shown.
				if (!TextUtils.isEmpty(resultCode) && resultCode.equals("200")) {
					if (!out.getCaseList().isEmpty()) {
						caseList = out.getCaseList();
						lv_searchWithKeyword_callcase
								.setVisibility(View.VISIBLE);
						callCaseAdapter.changeList(caseList);
					} else if (out.getCaseList().isEmpty()) {
						lv_searchWithKeyword_callcase
								.setVisibility(View.INVISIBLE);
						Toast.makeText(context, getString(R.string.getcallcase_null), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(context,getString(R.string.getcallcase_fail),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, getString(R.string.checkNetwork),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
