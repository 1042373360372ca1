/*
 * Runs the sign-in screen. Both fields are prefilled from the "prefSet" preferences. The login
 * button checks that neither field is empty, then AsyncGetLoginInfo sends the user name, password,
 * La, Lo, the device id and status "Y". On result "200" it starts GCMService and CheckService and
 * opens opening_celebrationActivity; on "1003" it shows an ID or password error. sendParams posts
 * the same values directly through HttpUploadUtil and must run off the main thread, as it does in
 * closeApp.
 */
package com.bn.hon.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bn.hon.HttpUploadUtil;
import com.bn.hon.business.BusinessGetter;
import com.bn.hon.business.LoginInfoBiz;
import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.hon.service.CheckService;
import com.bn.hon.service.GCMService;
import com.bn.honjayCCA.R;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BasicActivity{
	private EditText et_id;
	private EditText et_passwd;
	private Button btn_login;
	private LoginActivity context;
	private String IMEI;

	private Button signUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initComponent();
		initServerData();

		signUp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// CheckService is started before moving to SignUpActivity, without waiting for any
				// login.
				Intent intent = new Intent(LoginActivity.this, CheckService.class);
				startService(intent);
				toActivity(SignUpActivity.class);
				
			}
		});

		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onResume();
				String userid = et_id.getText().toString();
				String pwd = et_passwd.getText().toString();

				// The id is checked first, so when both fields are empty only the id prompt
				// appears.
				if (TextUtils.isEmpty(userid)) {
					Toast.makeText(context, getString(R.string.Login_inputid),
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(pwd)) {
					Toast.makeText(context,
							getString(R.string.Login_inputpwd),
							Toast.LENGTH_SHORT).show();
				} else {

					// Status "Y" is the sixth parameter, and the values are passed in the order
					// doInBackground reads them.
					new AsyncGetLoginInfo(context).execute(userid, pwd,
							La, Lo, IMEI, "Y");

				}
			}
		});
		et_id.requestFocus();
	}

	private void initComponent() {

		et_id = (EditText) findViewById(R.id.loginEditText01);
		et_passwd = (EditText) findViewById(R.id.loginEditText02);
		btn_login = (Button) findViewById(R.id.loginButton01);
		signUp = (Button) findViewById(R.id.signUp);
	}

	/**
	 * Prefills both fields from stored values. AsyncGetLoginInfo writes those values on every
	 * attempt, so the last typed pair reappears even if that attempt failed.
	 */
	private void initServerData() {
		context = this;

		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		IMEI = tm.getDeviceId();

		SharedPreferences settings = getSharedPreferences("prefSet", MODE_PRIVATE);
		String uname = settings.getString("uname", "");
		et_id.setText(uname);

		String pwd = settings.getString("pwd", "");
		et_passwd.setText(pwd);

	}

	/**
	 * Stores the current field values, then posts them as form fields together with La, Lo, IMEI
	 * and the given inout value. It returns whatever HttpUploadUtil.postWithoutFile gives back,
	 * and it does network I/O on the calling thread.
	 */
	protected String sendParams(String inout) {
		SharedPreferences settings = getSharedPreferences("prefSet", MODE_PRIVATE);
        settings.edit().putString("uname", et_id.getText().toString())
                .putString("pwd", et_passwd.getText().toString())
                .commit();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uname", et_id.getText().toString());
		params.put("pwd", et_passwd.getText().toString());
		params.put("La", La);
		params.put("Lo", Lo);
		params.put("IMEI", IMEI);
		params.put("inout", inout);

		String username = et_id.getText().toString();
		SharedPreferences sp = getSharedPreferences("prefSet", MODE_PRIVATE); // sharedPreference
		sp.getString(username, null);

		SharedPreferences.Editor editor = sp.edit();
		editor.putString("uname", username);
		editor.commit();

		return HttpUploadUtil
				.postWithoutFile("http://www.app-host.example/customcase/client//app/login.php", params);
	}

	private void closeApp() {
		// sendParams runs on its own thread because it does network I/O. finish is called right
		// away, without waiting for the post to complete.
		new Thread() {
			public void run() {
				sendParams("N");
				
			};
		}.start();
		finish();

	}

	private final class AsyncGetLoginInfo extends
			AsyncTask<String, Void, ApiOut> {

		private LoginActivity context = null;

		public AsyncGetLoginInfo(LoginActivity context) {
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

				// The credentials are saved before the call, so they are kept whatever the server
				// answers.
				SharedPreferences settings = getSharedPreferences("prefSet", MODE_PRIVATE);
				Log.i("ruby", "uname = " + username);
				settings.edit().putString("uname", username)
						.putString("pwd", pwd).commit();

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
			// loading and closeLoading bracket the call, and closeLoading runs first in
			// onPostExecute on every path.
			loading(context);

		}

		@Override
		protected void onPostExecute(ApiOut out) {
			super.onPostExecute(out);
			closeLoading();

			if (out != null) {
				String resultCode = out.getResultcode();
				Log.i("ruby",
						"into AsyncGetLoginInfo onPostExecute resultCode = "
								+ resultCode);
				// An empty code, or any code other than "200" and "1003", gives no feedback and
				// leaves the user on this screen.
				if (!TextUtils.isEmpty(resultCode)) {
					if (resultCode.equals("200")) {
						Log.i("ruby", "start services");
						Intent intent = new Intent(LoginActivity.this, GCMService.class);
						startService(intent);
						Intent intent1 = new Intent(LoginActivity.this, CheckService.class);
						startService(intent1);
						
						toActivity(opening_celebrationActivity.class);
					}
					else if (resultCode.equals("1003")) {
						Toast.makeText(context, R.string.Login_IDPWD_error, Toast.LENGTH_LONG).show();
					}
					
				}

			} else {
				// A null result means the call threw or returned nothing, and both cases are
				// reported as a network problem.
				Toast.makeText(context, R.string.checkNetwork,
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
