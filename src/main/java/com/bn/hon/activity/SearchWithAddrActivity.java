/*
 * onCreate first looks up the views and builds CountyPicker. It then sets up the empty
 * CallCaseAdapter and preselects a county, and finally wires the buttons. initComponent must run
 * first, since initServerData uses the picker and the list. Because a county and its first
 * district are set at start, a region is in place before the first tap. A search passes that
 * region to AsyncGetAddrCallCaseList, which calls CallCaseBiz off the UI thread and, back on it,
 * refills the adapter or shows a toast.
 */
package com.bn.hon.activity;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.hon.business.BusinessGetter;
import com.bn.hon.business.CallCaseBiz;
import com.bn.hon.collection.CallCase;
import com.bn.hon.data.ApiOut.ApiOutGetCallCaseList;
import com.bn.hon.view.CallCaseAdapter;
import com.bn.honjayCCA.R;

import java.util.ArrayList;

/**
 * Lists the call cases whose customer address lies in the chosen county and district, both picked
 * from the counties resources in a dialog list. The search sends county + district, e.g.
 * "台北市大安區". Back, by button or key, finishes this screen.
 */
public class SearchWithAddrActivity extends BasicActivity {
	/**
	 * The activity itself, set in initServerData and passed to each search task.
	 */
	private SearchWithAddrActivity context;
	private ImageButton btn_searchWithAddr_back;
	private Button btn_searchWithAddr_search;
	private ListView lv_searchWithAddr_callcase;
	private CallCaseAdapter callCaseAdapter;
	private CountyPicker countyPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchwithaddr);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		initComponent();
		initServerData();

		btn_searchWithAddr_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btn_searchWithAddr_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new task per tap, as an AsyncTask instance can execute only once.
				new AsyncGetAddrCallCaseList(context).execute(countyPicker.getRegion());
			}
		});
	}

	private void initComponent() {
		btn_searchWithAddr_back = (ImageButton) findViewById(R.id.btn_searchWithAddr_back);
		countyPicker = new CountyPicker(this,
				(TextView) findViewById(R.id.tv_searchWithAddr_county),
				(TextView) findViewById(R.id.tv_searchWithAddr_dist), "SearchWithAddrActivity");
		btn_searchWithAddr_search = (Button) findViewById(R.id.btn_searchWithAddr_search);
		lv_searchWithAddr_callcase = (ListView) findViewById(R.id.lv_searchWithAddr_callcase);
	}

	private void initServerData() {
		context = this;
		// Empty at first; changeList fills it only after a "200" reply with rows.
		callCaseAdapter = new CallCaseAdapter(this, new ArrayList<CallCase>(),
				"SearchWithAddrActivity");
		lv_searchWithAddr_callcase.setAdapter(callCaseAdapter);
		// The screen opens on the first county and its first district.
		changeCountiesAndDist(countyPicker.counties.get(0), true);
	}

	/**
	 * Called by CommonSpinnerAdapter on a tap in the county or district list.
	 */
	public void changeCountiesAndDist(String text, boolean isCountie) {
		// Also called by initServerData at startup, not only by the adapter.
		countyPicker.changeCountiesAndDist(text, isCountie);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning true consumes the key, so the default back handling does not run as well.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private final class AsyncGetAddrCallCaseList extends
			AsyncTask<String, Void, ApiOutGetCallCaseList> {
		/**
		 * Gives loading, closeLoading and the toasts a context; the list and adapter come from the
		 * enclosing activity.
		 */
		private SearchWithAddrActivity context = null;

		public AsyncGetAddrCallCaseList(SearchWithAddrActivity context) {
			this.context = context;
		}

		@Override
		protected ApiOutGetCallCaseList doInBackground(String... arg) {
			// A null result means an exception was thrown; onPostExecute reports it as a network
			// problem.
			ApiOutGetCallCaseList out = null;
			try {
				CallCaseBiz callCaseBiz = BusinessGetter
						.getCallCaseBizImpl(context);
				// arg[0] is the single region string the search listener passes, e.g. the first
				// county plus its first district at startup.
				out = callCaseBiz.getAddrCallCaseList(arg[0]);
			} catch (Exception e) {
				Log.e("ruby", "Exception:" + e);
			}
			return out;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the loading dialog on the UI thread before the request starts.
			context.loading(context);
		}

		@Override
		protected void onPostExecute(ApiOutGetCallCaseList out) {
			super.onPostExecute(out);
			// Closed on every outcome, before the list or any toast changes.
			context.closeLoading();
			if (out != null) {
				String resultCode = out.getResultcode();
				Log.i("ruby",
						"into AsyncGetAddrCallCaseList onPostExecute resultCode = "
								+ resultCode);
				// isEmpty covers a null code; any code other than "200" is a failure.
				if (!TextUtils.isEmpty(resultCode) && resultCode.equals("200")) {
					if (!out.getCaseList().isEmpty()) {
						lv_searchWithAddr_callcase.setVisibility(View.VISIBLE);
						callCaseAdapter.changeList(out.getCaseList());
					} else {
						// Only hidden: the adapter keeps its previous rows, and INVISIBLE keeps
						// the list's space.
						lv_searchWithAddr_callcase.setVisibility(View.INVISIBLE);
						Toast.makeText(context, getString(R.string.getcallcase_null),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(context, getString(R.string.getcallcase_fail),
							Toast.LENGTH_LONG).show();
				}
			} else {
				// Here and on a failure code, the list and its previous rows stay as they were.
				Toast.makeText(context, getString(R.string.checkNetwork),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
