/*
 * The main menu screen routes image taps to other screens, shows a remote banner page in a
 * WebView, and intercepts the back key to confirm logout. onCreate binds the views, starts the
 * page load, and stores the device IMEI. Confirming the back-key dialog reads the saved
 * credentials from "prefSet" and passes them to AsyncGetLoginInfo along with La, Lo, the IMEI and
 * the status "N". That task sends them through LoginInfoBiz off the main thread. It closes the
 * screen only on a null result or result code "200".
 */
package com.bn.hon.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bn.hon.business.BusinessGetter;
import com.bn.hon.business.LoginInfoBiz;
import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.honjayCCA.R;

public class opening_celebrationActivity extends BasicActivity {
	public ImageView  full_view_case;
	public ImageView  car_inspection;
	public ImageView  personnel;
    /**
     * Filled in onCreate and sent only as the fifth argument of the logout request.
     */
    private String IMEI;
    public ImageView  main_percase;
    public ImageView  main_creatcase;
    public WebView wbv_about_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initComponent, because findViewById finds nothing without
		// it; initComponent must run before loadWebViewContent, which dereferences
		// wbv_about_content.
		setContentView(R.layout.activity_opening_celebration);
		initComponent();
		loadWebViewContent();
		/**
		 * IMEI:設定IMEI
		 */
		TelephonyManager tm = (TelephonyManager) getSystemService(
				Context.TELEPHONY_SERVICE);
		IMEI = tm.getDeviceId();
	}
	/**
	 * Dispatches on the tapped view's id. The two case screens go through toActivityNoFinish,
	 * while the full view, personnel and inspection screens go through toActivity; unknown ids do
	 * nothing.
	 */
	public void imageViewClick(View v){
		int id = v.getId();
		switch (id) {
		case R.id.main_percase:
			toActivityNoFinish(CallcasePerActivity.class);
			break;
		case R.id.full_view_case:
			toActivity(Fill_view_caseActivity.class);
			break;
		case R.id.personnel:
			toActivity(PersonnelActivity.class);
			break;
		case R.id.car_inspection:
			toActivity(Car_inspectionActivity.class);
			break;
		case R.id.main_creatcase:
			toActivityNoFinish(CreateCaseActivity.class);
			break;
		default:
			break;
		}
	}
	//覆寫退出事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		boolean returnFlag = false;
		// Only the back key is handled and consumed with true; every other key returns false here.
		if(keyCode==KeyEvent.KEYCODE_BACK){	
			final AlertDialog.Builder builder = new AlertDialog.Builder(opening_celebrationActivity.this);
			LayoutInflater inflater = LayoutInflater.from(opening_celebrationActivity.this);
			ViewGroup vg = new LinearLayout(opening_celebrationActivity.this);
			
			View v = inflater.inflate(R.layout.dialog_ex,vg);

			ImageButton btn_confirm = (ImageButton) v.findViewById(R.id.ImageBtn_yes);
			ImageButton btn_cancel = (ImageButton) v.findViewById(R.id.ImageBtn_no);
			
			builder.setView(v);
			final AlertDialog logoutDialog = builder.create();	
			// With both cancel paths off, the dialog closes only through the yes or no button.
			logoutDialog.setCanceledOnTouchOutside(false);
			logoutDialog.setCancelable(false);
			logoutDialog.show();
			
			btn_confirm.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Missing keys fall back to empty strings, so the request is still sent with
					// blank credentials.
					SharedPreferences settings = getSharedPreferences("prefSet", MODE_PRIVATE);
					String userid = settings.getString("uname", "");
					String pwd = settings.getString("pwd", "");
					//上傳登出狀態
					logoutDialog.dismiss();
					// The order of the arguments must match doInBackground: username, password, La
					// as latitude, Lo as longitude, IMEI, status.
					new AsyncGetLoginInfo(opening_celebrationActivity.this).execute(userid,pwd,La,Lo,IMEI,"N");
				}
				
			});
			
			btn_cancel.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					logoutDialog.dismiss();
				}
				
			});	
			returnFlag = true;
		}
		return returnFlag;
	}
	
	
	private void initComponent() {
		full_view_case = (ImageView) findViewById(R.id.full_view_case);
		car_inspection = (ImageView) findViewById(R.id.car_inspection);
		personnel = (ImageView) findViewById(R.id.personnel);
        wbv_about_content=(WebView) findViewById(R.id.wbv_about_content);
	}
	
	public  void  loadWebViewContent() {
		 // Every link is loaded back into the same WebView, and returning true stops the system
		 // from handing it to another app.
		 WebViewClient mWebViewClient = new WebViewClient(){
			 
			 @Override
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 view.loadUrl(url);
                return true;
            }
		   };
		   WebSettings webViewSettings = wbv_about_content.getSettings();
		   // Pages get JavaScript, DOM storage and database storage, and may open windows by
		   // script; the WebChromeClient set below handles those browser-side events.
		   webViewSettings.setJavaScriptEnabled(true);
		   webViewSettings.setDomStorageEnabled(true);
		   webViewSettings.setDatabaseEnabled(true);
           webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
          
           webViewSettings.setSupportZoom(true);
	       webViewSettings.setBuiltInZoomControls(true);
		   wbv_about_content.setWebViewClient(mWebViewClient);	
		   wbv_about_content.setWebChromeClient(new WebChromeClient());
		   wbv_about_content.loadUrl("http://www.vendor.example/customcase/client//index_banner.php");
      }

    /**
     * Runs the login info call on a background thread and decides on the main thread whether to
     * finish the activity.
     */
    private final class AsyncGetLoginInfo extends AsyncTask<String, Void, ApiOut> {
        private opening_celebrationActivity context = null;
        public AsyncGetLoginInfo(opening_celebrationActivity activity) {
            this.context = activity;
        }
        @Override
        protected ApiOut doInBackground(String... arg) {
            // Stays null if any step throws, so a failed call still reaches onPostExecute.
            ApiOut loginInfo = null;

            try {
                String username = arg[0];
                String pwd = arg[1];
                String latitude = arg[2];
                String longitude = arg[3];
                String imei = arg[4];
                String status = arg[5];
                LoginInfoBiz loginInfoBiz = BusinessGetter
                        .getLoginInfoBizImpl(context);
                loginInfo = loginInfoBiz.getLoginInfo(username,pwd,latitude,longitude,imei,status);
            }  catch (Exception e) {
                // Every exception is logged and swallowed here, so none reaches the caller.
                Log.e("devlog", "Exception:" + e);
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
            // A null result or code "200" finishes the activity; any other code, including an
            // empty one, leaves the screen open.
            if(out != null){
                String resultCode = out.getResultcode();
                Log.i("devlog", "into AsyncGetLoginInfo onPostExecute resultCode = " + resultCode);
                if(!TextUtils.isEmpty(resultCode) && resultCode.equals("200")){
                	finish();
                }
                            } else {
            	finish();
            }
        }

    }





}
