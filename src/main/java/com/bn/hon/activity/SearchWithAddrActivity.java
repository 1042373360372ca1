package com.bn.hon.activity;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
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
import com.bn.hon.view.CommonSpinnerAdapter;
import com.bn.honjayCCA.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the call cases whose customer address lies in the chosen county and district, both picked
 * from the counties resources in a dialog list. The search sends county + district, e.g.
 * "台北市大安區". Back, by button or key, finishes this screen.
 */
public class SearchWithAddrActivity extends BasicActivity {
	private SearchWithAddrActivity context;
	private ImageButton btn_searchWithAddr_back;
	private TextView tv_searchWithAddr_county;
	private TextView tv_searchWithAddr_dist;
	private Button btn_searchWithAddr_search;
	private ListView lv_searchWithAddr_callcase;
	private CallCaseAdapter callCaseAdapter;
	private CommonSpinnerAdapter spinnerAdapter;
	private AlertDialog dialog;
	private List<String> counties;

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

		tv_searchWithAddr_county.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chooseCountiesOrDist(counties, tv_searchWithAddr_county
						.getText().toString(), true);
			}
		});

		tv_searchWithAddr_dist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chooseCountiesOrDist(getDistricts(tv_searchWithAddr_county
						.getText().toString()), tv_searchWithAddr_dist
						.getText().toString(), false);
			}
		});

		btn_searchWithAddr_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AsyncGetAddrCallCaseList(context).execute(tv_searchWithAddr_county
						.getText().toString()
						+ tv_searchWithAddr_dist.getText().toString());
			}
		});
	}

	private void initComponent() {
		btn_searchWithAddr_back = (ImageButton) findViewById(R.id.btn_searchWithAddr_back);
		tv_searchWithAddr_county = (TextView) findViewById(R.id.tv_searchWithAddr_county);
		tv_searchWithAddr_dist = (TextView) findViewById(R.id.tv_searchWithAddr_dist);
		btn_searchWithAddr_search = (Button) findViewById(R.id.btn_searchWithAddr_search);
		lv_searchWithAddr_callcase = (ListView) findViewById(R.id.lv_searchWithAddr_callcase);
	}

	private void initServerData() {
		context = this;
		counties = Arrays.asList(getResources().getStringArray(R.array.counties));
		callCaseAdapter = new CallCaseAdapter(this, new ArrayList<CallCase>(),
				"SearchWithAddrActivity");
		lv_searchWithAddr_callcase.setAdapter(callCaseAdapter);
		spinnerAdapter = new CommonSpinnerAdapter(this, new ArrayList<String>(),
				"SearchWithAddrActivity");
		// The screen opens on the first county and its first district.
		changeCountiesAndDist(counties.get(0), true);
	}

	/**
	 * The districts of a county: the array at the county's position in R.array.districts.
	 */
	private List<String> getDistricts(String county) {
		TypedArray districts = getResources().obtainTypedArray(R.array.districts);
		int resId = districts.getResourceId(counties.indexOf(county), 0);
		districts.recycle();
		return Arrays.asList(getResources().getStringArray(resId));
	}

	private void chooseCountiesOrDist(List<String> list, String selectStr,
			boolean isCountie) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = View.inflate(this, R.layout.dialog_sp_bg, null);
		TextView dialogSpinner_title = (TextView) dialogView
				.findViewById(R.id.dialogSpinner_title);
		ListView dialogSpinner_list = (ListView) dialogView
				.findViewById(R.id.dialogSpinner_list);

		builder.setView(dialogView);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);

		dialogSpinner_title.setText(isCountie ? R.string.choose_county
				: R.string.choose_dist);
		dialogSpinner_list.setAdapter(spinnerAdapter);
		// changeList casts the list to ArrayList, so a copy is handed over.
		spinnerAdapter.changeList(new ArrayList<String>(list), selectStr, isCountie);

		setListHight(dialogSpinner_list, Math.min(list.size(), 5));
		dialogSpinner_list.setSelection(spinnerAdapter.getSelectPosition() - 2);
		dialog.show();
	}

	/**
	 * Called by CommonSpinnerAdapter on a tap: a county also resets the district to that county's
	 * first; then the dialog closes.
	 */
	public void changeCountiesAndDist(String text, boolean isCountie) {
		if (isCountie) {
			tv_searchWithAddr_county.setText(text);
			tv_searchWithAddr_dist.setText(getDistricts(text).get(0));
		} else {
			tv_searchWithAddr_dist.setText(text);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private final class AsyncGetAddrCallCaseList extends
			AsyncTask<String, Void, ApiOutGetCallCaseList> {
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
				out = callCaseBiz.getAddrCallCaseList(arg[0]);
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
			context.closeLoading();
			if (out != null) {
				String resultCode = out.getResultcode();
				Log.i("ruby",
						"into AsyncGetAddrCallCaseList onPostExecute resultCode = "
								+ resultCode);
				if (!TextUtils.isEmpty(resultCode) && resultCode.equals("200")) {
					if (!out.getCaseList().isEmpty()) {
						lv_searchWithAddr_callcase.setVisibility(View.VISIBLE);
						callCaseAdapter.changeList(out.getCaseList());
					} else {
						lv_searchWithAddr_callcase.setVisibility(View.INVISIBLE);
						Toast.makeText(context, getString(R.string.getcallcase_null),
								Toast.LENGTH_LONG).show();
					}
				} else {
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
