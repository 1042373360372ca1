/*
 * Shows the main menu: a grid of fifteen buttons that each open another activity, with a web
 * banner loaded above the grid. A custom dialog replaces the default back-key behaviour. onCreate
 * finds the views before filling them, because initServerData and loadWebViewContent use gridview
 * and wbv_about_content. Each menu item carries a flag, and the click listener maps that flag to
 * an activity. The dialog's confirm button reads the stored credentials and runs AsyncGetLoginInfo
 * with status "N"; that task finishes the screen when the call yields null or result code "200".
 */
package com.bn.hon.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bn.hon.business.BusinessGetter;
import com.bn.hon.business.LoginInfoBiz;
import com.bn.hon.collection.MainBtnItem;
import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.hon.view.GridViewAdapter;
import com.bn.honjayCCA.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewMainActivity extends BasicActivity {

	private GridView gridview;
	/**
	 * Set to this in initServerData and passed to AsyncGetLoginInfo; it stays null until
	 * initServerData runs.
	 */
	private GridViewMainActivity context;
	private List<MainBtnItem> mainitemList;
	private GridViewAdapter mGridViewAdapter;
	/**
	 * Device id read once in initServerData and sent as the fifth login parameter.
	 */
	private String IMEI;
	public WebView wbv_about_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maingridview);
		// Keeps the screen on, hides the status bar and locks portrait orientation before any view
		// is filled.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// initComponent must run first, because initServerData and loadWebViewContent dereference
		// gridview and wbv_about_content, which stay null until they are found there.
		initComponent();
		initServerData();
	}

	private void initServerData() {
		context = this;

		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		IMEI = tm.getDeviceId();

		loadWebViewContent();

		// Each item's third argument is the flag the click listener switches on. Flags run 0 to 14
		// in the order the items are added, so flag equals grid position; for example, position 7
		// has flag 7 and opens CarMileageActivity.
		mainitemList = new ArrayList<MainBtnItem>();
		MainBtnItem main_allcase = new MainBtnItem(getString(R.string.main_allcase), R.drawable.cca10, 0);
		MainBtnItem main_percase = new MainBtnItem(getString(R.string.main_percase), R.drawable.cca141, 1);
		MainBtnItem main_creatcase = new MainBtnItem(getString(R.string.main_creatcase), R.drawable.cca09, 2);
		MainBtnItem main_keywordsearch = new MainBtnItem(getString(R.string.main_keywordsearch), R.drawable.cca14, 3);
		MainBtnItem main_addrsearch = new MainBtnItem(getString(R.string.main_addrsearch), R.drawable.cca13, 4);
		MainBtnItem main_datesearch = new MainBtnItem(getString(R.string.main_datesearch), R.drawable.cca147, 5);
		MainBtnItem main_cuslocation = new MainBtnItem(getString(R.string.main_cuslocation), R.drawable.cca12, 6);
		MainBtnItem main_mile = new MainBtnItem(getString(R.string.main_mile), R.drawable.cca142, 7);
		MainBtnItem main_oil = new MainBtnItem(getString(R.string.main_oil), R.drawable.cca143, 8);
		MainBtnItem main_handover = new MainBtnItem(getString(R.string.main_handover), R.drawable.cca144, 9);
		MainBtnItem main_sick = new MainBtnItem(getString(R.string.main_sick), R.drawable.cca145, 10);
		MainBtnItem main_sug = new MainBtnItem(getString(R.string.main_sug), R.drawable.cca146, 11);
		MainBtnItem main_edutraining = new MainBtnItem(getString(R.string.main_edutraining), R.drawable.cca15, 12);
		MainBtnItem main_history = new MainBtnItem(getString(R.string.main_history), R.drawable.cca11, 13);
		MainBtnItem main_icard = new MainBtnItem(getString(R.string.main_icard), R.drawable.cca148, 14);

		mainitemList.add(main_allcase);
		mainitemList.add(main_percase);
		mainitemList.add(main_creatcase);
		mainitemList.add(main_keywordsearch);
		mainitemList.add(main_addrsearch);
		mainitemList.add(main_datesearch);
		mainitemList.add(main_cuslocation);
		mainitemList.add(main_mile);
		mainitemList.add(main_oil);
		mainitemList.add(main_handover);
		mainitemList.add(main_sick);
		mainitemList.add(main_sug);
		mainitemList.add(main_edutraining);
		mainitemList.add(main_history);
		mainitemList.add(main_icard);

		// The adapter receives the list itself, so the cells shown and the items looked up by
		// position in the click listener come from the same list.
		mGridViewAdapter = new GridViewAdapter(this, mainitemList);
		gridview.setAdapter(mGridViewAdapter);
	}

	private void initComponent() {
		gridview = (GridView) findViewById(R.id.main_page_gridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		wbv_about_content = (WebView) findViewById(R.id.wbv_about_content);
	}

	/**
	 * Maps a tapped cell to its activity by the item's flag rather than by the raw position, so
	 * reordering mainitemList keeps each button's destination. A flag outside 0 to 14 matches no
	 * case, and the tap does nothing.
	 */
	private AdapterView.OnItemClickListener GalleryOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			switch (mainitemList.get(position).getFlag()) {
			case 0:
				toActivity(CallcaseAllActivity.class);
				break;
			case 1:
				toActivity(CallcasePerActivity.class);
				break;
			case 2:
				toActivity(CreateCaseActivity.class);
				break;
			case 3:
				toActivity(SearchWithKeywordActivity.class);
				break;
			case 4:
				toActivity(SearchWithAddrActivity.class);
				break;
			case 5:
				toActivity(SearchWithDateActivity.class);
				break;
			case 6:
				toActivity(CustomerLocationActivity.class);
				break;
			case 7:
				toActivity(CarMileageActivity.class);
				break;
			case 8:
				toActivity(CarOilActivity.class);
				break;
			case 9:
				toActivity(ResourcecaseActivity.class);
				break;
			case 10:
				toActivity(ResourcesickActivity.class);
				break;
			case 11:
				toActivity(ResourcesugActivity.class);
				break;
			case 12:
				toActivity(TrainActivity.class);
				break;
			case 13:
				toActivity(HistoryLookUpActivity.class);
				break;
			case 14:
				toActivity(MobileICardActivity.class);
				break;
			}
		}
	};

	public void loadWebViewContent() {

		// Loads every link the page follows inside this same WebView, and returns true so the URL
		// is not handed to another app.
		WebViewClient mWebViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);
				return true;
			}
		};

		WebSettings webViewSettings = wbv_about_content.getSettings();

		webViewSettings.setJavaScriptEnabled(true); // 允許 JAVASCRIPT
		webViewSettings.setDomStorageEnabled(true); // 指定使用 HTML5 的離線儲存
		webViewSettings.setDatabaseEnabled(true);
		webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允許JavaScript打開窗口
		webViewSettings.setSupportZoom(true);
		webViewSettings.setBuiltInZoomControls(true); // 支援放大及縮小操作

		wbv_about_content.setWebViewClient(mWebViewClient);
		wbv_about_content.setWebChromeClient(new WebChromeClient());
		// Loads a fixed page address; the load runs asynchronously and does not hold up onCreate.
		wbv_about_content.loadUrl("http://www.app-host.example/customcase/client//index_banner.php");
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
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Intercepts only the back key. Returning true below consumes it, so the activity is not
		// closed directly; every other key returns false.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					GridViewMainActivity.this);
			LayoutInflater inflater = LayoutInflater
					.from(GridViewMainActivity.this);
			// Inflating into a fresh LinearLayout attaches the dialog layout to it and returns
			// that root, so both buttons are found inside v.
			ViewGroup vg = new LinearLayout(GridViewMainActivity.this);
			View v = inflater.inflate(R.layout.dialog_ex, vg);
			// 这样设置定制的布局生效了
			ImageButton btn_confirm = (ImageButton) v
					.findViewById(R.id.ImageBtn_yes);
			ImageButton btn_cancel = (ImageButton) v
					.findViewById(R.id.ImageBtn_no);
			builder.setView(v);
			final AlertDialog logoutDialog = builder.create();
			// With both cancel paths turned off, only the yes and no buttons can close the dialog.
			logoutDialog.setCanceledOnTouchOutside(false); // 邊框外取消
			logoutDialog.setCancelable(false); // 返回鍵取消
			logoutDialog.show();
			btn_confirm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SharedPreferences settings = getSharedPreferences(
							"prefSet", MODE_PRIVATE);
					// Empty strings are sent when no credentials were saved before.
					String userid = settings.getString("uname", "");
					String pwd = settings.getString("pwd", "");
					logoutDialog.dismiss();

					// Status "N" is the last parameter; the task finishes this activity on a null
					// result or on result code "200".
					new AsyncGetLoginInfo(context)
					.execute(userid, pwd, La, Lo, IMEI, "N");

				}
			});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logoutDialog.dismiss();
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * Runs the login call off the main thread. It takes six string parameters in fixed order: user
	 * name, password, latitude, longitude, device id and status.
	 */
	private final class AsyncGetLoginInfo extends
			AsyncTask<String, Void, ApiOut> {

		private GridViewMainActivity context = null;

		public AsyncGetLoginInfo(GridViewMainActivity context) {
			this.context = context;
		}

		@Override
		protected ApiOut doInBackground(String... params) {
			ApiOut loginInfo = null;

			try {
				String username = params[0];
				String pwd = params[1];
				String latitude = params[2];
				String longitude = params[3];
				String imei = params[4];
				String status =  params[5];

				LoginInfoBiz loginInfoBiz = BusinessGetter
						.getLoginInfoBizImpl(context);
				loginInfo = loginInfoBiz.getLoginInfo(username, pwd, latitude,longitude, imei, status);

			} catch (Exception e) {
				Log.e("ruby", "Exception:" + e);
			}

			return loginInfo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(ApiOut out) {
			super.onPostExecute(out);
			if (out != null) {
				String resultCode = out.getResultcode();
				Log.i("ruby",
						"into AsyncGetLoginInfo onPostExecute resultCode = "
								+ resultCode);
				// A non-empty code other than "200" leaves the activity open with no message. Only
				// "200" or a null result finishes it.
				if (!TextUtils.isEmpty(resultCode)) {
					if (resultCode.equals("200")) {
						finish();
					}
				}
			} else {
				finish();
			}
		}
	}

}
