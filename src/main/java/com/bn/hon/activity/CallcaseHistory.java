/*
 * Loads call-case history by posting the cleaned status label over HTTP and parsing the text reply
 * itself, without a business-layer object. Picking a spinner item and tapping refresh both call
 * getCallCase. getCallCase shows the loading dialog and starts a thread that posts the label as
 * "params1" through HttpUploadUtil.postWithoutFile. The reply is parsed on the UI thread into
 * CallCase objects that refill CallCaseAdapter or hide the list. The finally block dismisses the
 * dialog whether the request succeeded or threw.
 */
package com.bn.hon.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bn.hon.HttpUploadUtil;
import com.bn.hon.collection.CallCase;
import com.bn.hon.view.BasicSpinnerAdapter;
import com.bn.hon.view.CallCaseAdapter;
import com.bn.honjayCCA.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Call case history. The selected status label is posted as a text parameter, and the
 * '|'-separated reply is parsed into call cases. Back returns to GridViewMainActivity with a "back" extra.
 */
public class CallcaseHistory extends BasicActivity {

	private ImageButton btn_callcaseAll_back;
	private Spinner sp_callcaseAll_status;
	private ImageButton imgbtn_callcaseAll_refresh;
	private ListView lv_callcaseAll_callcase;
	/**
	 * Built from the same three status strings the other call-case screens use, tagged
	 * "Callcasehistory".
	 */
	private BasicSpinnerAdapter spinnerAdapter;
	private CallCaseAdapter callCaseAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callcase_history);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initComponent();
		initServerData();
		//返回主页
		btn_callcaseAll_back
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("back", "back");

						Intent intent = new Intent();
						intent.setClass(CallcaseHistory.this,
								GridViewMainActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
				});

		 sp_callcaseAll_status.setOnItemSelectedListener(new
				 AdapterView.OnItemSelectedListener() {
				 @Override
				 public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					 getCallCase();
				 }
			
				 @Override
				 public void onNothingSelected(AdapterView<?> adapterView) {
				 }
				 });
		 //重新加载
		imgbtn_callcaseAll_refresh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					    getCallCase();
					}
				});
	}

	private void initComponent() {
		btn_callcaseAll_back = (ImageButton) findViewById(R.id.btn_callcaseAll_back);
		sp_callcaseAll_status = (Spinner) findViewById(R.id.sp_callcaseAll_status);
		imgbtn_callcaseAll_refresh = (ImageButton) findViewById(R.id.imgbtn_callcaseAll_refresh);
		lv_callcaseAll_callcase = (ListView) findViewById(R.id.lv_callcaseAll_callcase);
	}

	private void initServerData() {
		List<String> statusList = new ArrayList<String>();
		statusList.add(getString(R.string.drbj));
		statusList.add(getString(R.string.swr));
		statusList.add(getString(R.string.eswr));

		spinnerAdapter = new BasicSpinnerAdapter(
				this, statusList,"Callcasehistory");
		sp_callcaseAll_status.setAdapter(spinnerAdapter);

		callCaseAdapter = new CallCaseAdapter(this, new ArrayList<CallCase>(),
				"Callcasehistory");
		// Starts empty; only getCallCase replaces its contents, through changeList.
		lv_callcaseAll_callcase.setAdapter(callCaseAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {

		default:
			break;
		}
	}

	/**
	 * Each call starts a separate thread; an earlier and a later request can both post updates,
	 * and the one that arrives last decides what the list shows.
	 */
	private void getCallCase() {
		loading(CallcaseHistory.this);
		Thread t = new Thread() {

			@Override
			public void run() {

				try {
					// 需要上传的文本内容

					Map<String, String> textParams = new HashMap<String, String>();
					// Cleaned like the other screens (trimmed, then U+3000 removed), but sent as
					// the raw label text, not as a numeric code.
					String status = sp_callcaseAll_status
							.getSelectedItem().toString().trim()
							.replaceAll("\u3000", "");
					textParams.put("params1", status);

					// 请求的地址
					String actionUrl = "http://www.vendor.example/customcase/client//app/resourceDividedByGroup.php";

					String msgStr = HttpUploadUtil.postWithoutFile(actionUrl,
							textParams);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// Response is a '|'-separated list of lno, custabbr, date, remark groups
							String[] resourceNameArray = msgStr.split("\\|");
							List<CallCase> callcaseList = new ArrayList<CallCase>();
							CallCase callCase = null;
							// Fields are read in groups of four; the i + 3 bound drops a trailing
							// partial group. For example, 9 fields give two cases from fields 0–3
							// and 4–7, and field 8 is ignored; 3 fields give none.
							for (int i = 0; i + 3 < resourceNameArray.length; i = i + 4) {
								 callCase = new CallCase();
								callCase.setLno(resourceNameArray[i]);
								callCase.setCustabbr(resourceNameArray[i + 1]);
								callCase.setDate(resourceNameArray[i + 2]);
								callCase.setRemark(resourceNameArray[i+3]);

								callcaseList.add(callCase);
							}

							// The list is hidden when no full group was parsed or the first case's
							// lno is empty, as with a reply starting "|a|b|c". Hiding leaves the
							// adapter's earlier rows in place.
							if (callcaseList.isEmpty() || callcaseList.get(0).getLno().equals("")) {
								lv_callcaseAll_callcase.setVisibility(View.INVISIBLE);
								
							} else {
								lv_callcaseAll_callcase.setVisibility(View.VISIBLE);
								callCaseAdapter.changeList(callcaseList);
								// Moves the refreshed list back to its first row, first by jumping
								// and then by scrolling.
								lv_callcaseAll_callcase.setSelection(0);
								lv_callcaseAll_callcase.smoothScrollToPosition(0);
								
							}
						}
					});

				} catch (Exception e) {
					// A failure shows the network message, and the list keeps its earlier contents.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Any exception, including from the request, shows the network
							// message, and the list keeps its earlier contents.
							Toast.makeText(CallcaseHistory.this, getString(R.string.checkNetwork), Toast.LENGTH_SHORT).show();
						}
					});
				} finally {
					// Runs on the background thread after either path; the UI updates above are
					// only posted, so they may run after the dialog is dismissed.
					loadingDialog.dismiss();
				}
			}
		};
		t.start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isTrue = false;

		// Returning true marks the back key as handled; any other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle bundle = new Bundle();
			bundle.putString("back", "back");

			Intent intent = new Intent();
			intent.setClass(this,GridViewMainActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			isTrue = true;
		} else {

			isTrue = super.onKeyDown(keyCode, event);
		}

		return isTrue;
	}
	
}
