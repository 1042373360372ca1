/*
 * Lists call cases filtered by one of three status labels picked from a spinner. Picking a label
 * or tapping refresh turns the label into a type code 0–2 through CheckCaseType and starts
 * AsyncGetAllCallCaseList. That task fetches the list through CallCaseBiz off the UI thread, then
 * back on it fills the shared CallCaseAdapter, hides the list, or shows a toast. initComponent
 * must run before initServerData and the listener setup, since both use the view fields it
 * assigns. Back, from the button or the key, opens Fill_view_caseActivity with a "back" extra and
 * finishes this screen.
 */
package com.bn.hon.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bn.hon.business.BusinessGetter;
import com.bn.hon.business.CallCaseBiz;
import com.bn.hon.collection.CallCase;
import com.bn.hon.data.ApiOut.ApiOutGetCallCaseList;
import com.bn.hon.view.CallCaseAdapter;
import com.bn.hon.view.TestArrayAdapter;
import com.bn.honjayCCA.R;

import java.util.ArrayList;
import java.util.List;

public class CallcaseAllActivity extends BasicActivity {

	/**
	 * Assigned in initServerData, which runs before any listener can fire; each task gets this
	 * instance for the loading dialog and toasts.
	 */
	private CallcaseAllActivity context = null;
	private ImageButton btn_callcaseAll_back;
	private ImageView gh_img;
	private Spinner sp_callcaseAll_status;
	private ImageButton imgbtn_callcaseAll_refresh;
	private ListView lv_callcaseAll_callcase;
	/**
	 * Holds the last non-empty list from a successful reply; an empty reply leaves it unchanged.
	 */
	private List<CallCase> caseList;
	private ArrayAdapter spinnerAdapter;
	/**
	 * Starts with an empty list; each non-empty reply replaces its contents through changeList.
	 */
	private CallCaseAdapter callCaseAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callcaseall);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initComponent();
		initServerData();
		btn_callcaseAll_back
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("back", "back");

						Intent intent = new Intent();
						intent.setClass(CallcaseAllActivity.this,
								Fill_view_caseActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
				});

		 sp_callcaseAll_status.setOnItemSelectedListener(new
				 AdapterView.OnItemSelectedListener() {
				 @Override
				 public void onItemSelected(AdapterView<?> adapterView, View view,
				 int position, long id) {
					    // The type comes from the selected label's text, not from position; for
					    // example, a label equal to R.string.swr gives 1.
					    int casetype = CheckCaseType(); 
					    new AsyncGetAllCallCaseList(context).execute(casetype);
				 }
			
				 @Override
				 public void onNothingSelected(AdapterView<?> adapterView) {
				 }
				 });

		imgbtn_callcaseAll_refresh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int casetype = CheckCaseType(); 
					    new AsyncGetAllCallCaseList(context).execute(casetype);
					}
				});

		gh_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the image opens the spinner's drop-down, as a tap on the spinner itself
				// would.
				sp_callcaseAll_status.performClick();
			}
		});
	}

	private void initComponent() {
		gh_img = (ImageView) findViewById(R.id.gh_img);
		btn_callcaseAll_back = (ImageButton) findViewById(R.id.btn_callcaseAll_back);
		sp_callcaseAll_status = (Spinner) findViewById(R.id.sp_callcaseAll_status);
		imgbtn_callcaseAll_refresh = (ImageButton) findViewById(R.id.imgbtn_callcaseAll_refresh);
		lv_callcaseAll_callcase = (ListView) findViewById(R.id.lv_callcaseAll_callcase);
	}

	private void initServerData() {
		String[] statusList = { getString(R.string.drbj),
				getString(R.string.swr), getString(R.string.eswr)};

		// Must be set before a task is created, because the task constructor stores it and
		// onPreExecute calls loading on it.
		context = this;
		caseList = new ArrayList<CallCase>();

		// Drop-down rows use the platform's simple spinner item layout; the closed view comes from
		// TestArrayAdapter.
		spinnerAdapter = new TestArrayAdapter(this, statusList);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_callcaseAll_status.setAdapter(spinnerAdapter);

		callCaseAdapter = new CallCaseAdapter(this, new ArrayList<CallCase>(),
				"CallcaseAllActivity");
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isTrue = false;

		// Returning true marks the back key as handled; any other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle bundle = new Bundle();
			bundle.putString("back", "back");

			Intent intent = new Intent();
			intent.setClass(CallcaseAllActivity.this,
					Fill_view_caseActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			isTrue = true;
		} else {

			isTrue = super.onKeyDown(keyCode, event);
		}

		return isTrue;
	}
	
	// Maps the selected status label to its case type code
	private Integer CheckCaseType(){
		// trim only strips characters up to U+0020, so the full-width space U+3000 is removed
		// separately, anywhere in the label. A label that matches none of the three strings keeps
		// the default 0, the same code as the first label.
		String Strtype = sp_callcaseAll_status
				.getSelectedItem().toString().trim()
				.replaceAll("\u3000", "");
		int type = 0;
		
		if (Strtype.equals(getString(R.string.drbj))){
			type = 0;
		}else if (Strtype.equals(getString(R.string.swr))){
			type = 1;
		}else if (Strtype.equals(getString(R.string.eswr))){
			type = 2;
		}
		
		return type;
	}
	
	/**
	 * Takes the type code as its only parameter, reports no progress, and returns the API reply,
	 * or null on failure.
	 */
	private final class AsyncGetAllCallCaseList extends
	AsyncTask<Integer, Void, ApiOutGetCallCaseList> {

    private CallcaseAllActivity context = null;

    public AsyncGetAllCallCaseList(CallcaseAllActivity context) {
		this.context = context;
	}

	@Override
    protected ApiOutGetCallCaseList doInBackground(Integer... params) {

        ApiOutGetCallCaseList out = null;

        try {
            // Only the first parameter is read; every execute call here passes exactly one.
            Integer type = params[0];

            CallCaseBiz biz = BusinessGetter
                    .getCallCaseBizImpl(context);
            // Any exception is logged and leaves out null, which onPostExecute reports with the
            // network message.
            out = biz.getAllCallCaseList(type);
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
        // The dialog opened in onPreExecute is closed first, so it closes on every path below.
        context.closeLoading();
        if (out != null) {

            String resultCode = out.getResultcode();
            Log.i("ruby",
                    "into AsyncGetAllCallCaseList onPostExecute resultCode = " + resultCode);

            // Success only when resultCode is exactly "200"; a null, empty or other code shows the
            // fetch-failure toast and leaves the list as it was.
            if (!TextUtils.isEmpty(resultCode) && resultCode.equals("200")) {
                // With a non-empty list the view is shown and refilled. With an empty list it is
                // only hidden, and the adapter keeps its earlier rows.
                if (!out.getCaseList().isEmpty()){
                	caseList = out.getCaseList();
                	lv_callcaseAll_callcase.setVisibility(View.VISIBLE);
            		callCaseAdapter.changeList(caseList);
                }else{
                	if (out.getCaseList().isEmpty()){
                    	lv_callcaseAll_callcase.setVisibility(View.INVISIBLE);
                    }
                }
                
            } else {
                Toast.makeText(context,
                        getString(R.string.getcallcase_fail),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // A null reply means the background call threw or the business layer returned nothing.
            Toast.makeText(context,
                    getString(R.string.checkNetwork),
                    Toast.LENGTH_SHORT).show();
        }

    }

}

}
