/*
 * Collects registration fields, validates them, and submits them through SignUpInfoBiz, returning
 * to LoginActivity on success. The account field is checked against the server by
 * AsyncGetCheckAccInfo whenever it loses focus and again on submit, while the password length is
 * checked locally. Each check shows or hides its own warning TextView. add_user reads those
 * warning views, so their visibility is the validation state that gates AsyncGetLoginInfo.
 */
package com.bn.hon.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.hon.HttpUploadUtil;
import com.bn.hon.business.BusinessGetter;
import com.bn.hon.business.SignUpInfoBiz;
import com.bn.hon.data.ApiOut.ApiOut;
import com.bn.honjayCCA.R;

import java.util.HashMap;
import java.util.Map;

public class SignUpActivity extends BasicActivity{
	private Button  btn_signup_submit;
	private ImageButton btn_signup_cancel;
	private SignUpActivity context;
	private EditText emp_name,emp_accid,emp_pwd,emp_company,emp_job,emp_mail;
	/**
	 * Warning views whose visibility add_user reads as the check result: VISIBLE blocks
	 * submission.
	 */
	private TextView check_emp_accid,check_emp_pwd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		initComponent();
		// initServerData sets the context field that the tasks and toasts use, so it must run
		// before any listener can fire.
		initServerData();

		btn_signup_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				toActivity(LoginActivity.class);
			}
		});

		btn_signup_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The account check runs asynchronously, while the password check updates its
				// warning immediately, before add_user reads it.
				check_emp_accid();
				check_emp_pwd();


				Map<String, String> params = new HashMap<String, String>();
				params.put("param1", emp_name.getText().toString());  //--使用者姓名
				params.put("param2", emp_accid.getText().toString());
				params.put("param3", emp_pwd.getText().toString());
				params.put("param4", emp_company.getText().toString());
				params.put("param5", emp_job.getText().toString());
				params.put("param6", emp_mail.getText().toString());

				add_user();
			}
		});
		emp_accid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The check runs when focus leaves the field, not on every keystroke.
				if (!hasFocus) {
					check_emp_accid();
				}
			}
		});
		emp_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					check_emp_pwd();
				}
			}
		});
	}


	private void send(final Map<String, String> params){
		loading(this);
		new Thread(){
			public void run() {
				try {
					//驗證並存在伺服器
					String msgStr = HttpUploadUtil.postWithoutFile("http://www.app-server.example/customcase/app//hon/user_register.php",params);
					Toast.makeText(context, msgStr, Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, R.string.signup_ok, Toast.LENGTH_LONG).show();
						}
					});
					finish();
					toActivity(LoginActivity.class);
				}
			}
		}.start();
	}

	/**
	 * Stops at the first problem in the order name, account, password, then visible warnings,
	 * showing one toast; company, job and mail may be empty. Only when all checks pass does it
	 * start AsyncGetLoginInfo, with the six values in the order its doInBackground reads them.
	 */
	private void add_user(){

		String emp_name_s = emp_name.getText().toString();
		String emp_accid_s = emp_accid.getText().toString();
		String emp_pwd_s = emp_pwd.getText().toString();
		String emp_company_s = emp_company.getText().toString();
		String emp_job_s = emp_job.getText().toString();
		String emp_mail_s = emp_mail.getText().toString();
		if (TextUtils.isEmpty(emp_name_s)) {
			Toast.makeText(context, getString(R.string.Signup_inpute_emp_name), Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(emp_accid_s)) {
			Toast.makeText(context, getString(R.string.Signup_inpute_emp_accid), Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(emp_pwd_s)) {
			Toast.makeText(context, getString(R.string.Signup_inpute_emp_pwd), Toast.LENGTH_SHORT).show();
		} else if (check_emp_accid.getVisibility()== View.VISIBLE||check_emp_pwd.getVisibility()==View.VISIBLE) {
			Toast.makeText(context, getString(R.string.signup_check), Toast.LENGTH_SHORT).show();
		} else {
			AsyncGetLoginInfo asyncGetLoginInfo = new AsyncGetLoginInfo(context);
			asyncGetLoginInfo.execute(emp_name_s,emp_accid_s,emp_pwd_s,emp_company_s,emp_job_s,emp_mail_s);
		}
	}

	/**
	 * Sends whatever is typed, including an empty string; the result arrives in
	 * AsyncGetCheckAccInfo.onPostExecute, which sets the warning.
	 */
	private void check_emp_accid(){
		String emp_accid_s = emp_accid.getText().toString();

		AsyncGetCheckAccInfo asyncGetCheckAccInfo = new AsyncGetCheckAccInfo(context);
		asyncGetCheckAccInfo.execute(emp_accid_s);
	}

	private void initServerData(){
		context = SignUpActivity.this;
	}
	private void initComponent(){
		btn_signup_submit = (Button)findViewById(R.id.btn_signup_submit);
		btn_signup_cancel = (ImageButton)findViewById(R.id.btn_signup_cancel);
		emp_name = (EditText)findViewById(R.id.emp_name);
		emp_accid = (EditText)findViewById(R.id.emp_accid);
		emp_pwd = (EditText)findViewById(R.id.emp_pwd);
		emp_company = (EditText)findViewById(R.id.emp_company);
		emp_job = (EditText)findViewById(R.id.emp_job);
		emp_mail = (EditText)findViewById(R.id.emp_mail);
		check_emp_accid = (TextView)findViewById(R.id.check_emp_accid);
		check_emp_pwd = (TextView)findViewById(R.id.check_emp_pwd);

	}

	/**
	 * Fewer than 6 characters shows the warning and turns the text red: "abc12" (5) fails, while
	 * "abc123" (6) passes and restores grey.
	 */
	private void check_emp_pwd()
	{
		if (emp_pwd.getText().toString().length() < 6) {
			check_emp_pwd.setVisibility(View.VISIBLE);
			emp_pwd.setTextColor(0xffff0000);
		} else {
			check_emp_pwd.setVisibility(View.GONE);
			emp_pwd.setTextColor(0xff888888);
		}
	}

	/**
	 * Back opens LoginActivity with a "back" extra and finishes this screen, returning true so the
	 * default back handling does not also run; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		/** 攔截返回鍵,讓點擊返回鍵等同於點擊回上一頁Button */
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Bundle bundle = new Bundle();
			bundle.putString("back", "back");

			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			consumed = true;

		} else {
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}


	/////////////AsyncTask///////////////
	private final class AsyncGetLoginInfo extends AsyncTask<String, Void, ApiOut> {

		private SignUpActivity context = null;

		public AsyncGetLoginInfo(SignUpActivity context) {
			this.context = context;
		}


		/**
		 * Reads the six values by position, matching add_user's execute call; any exception is
		 * logged and null is returned, which onPostExecute reports with the checkNetwork toast.
		 */
		@Override
		protected ApiOut doInBackground(String... params) {
			ApiOut signUpInfo = null;
			try {
				String emp_name_s = params[0];
				String emp_accid_s = params[1];
				String emp_pwd_s = params[2];
				String emp_company_s = params[3];
				String emp_job_s = params[4];
				String emp_mail_s = params[5];

				SignUpInfoBiz signUpInfoBiz = BusinessGetter.getSignUpInfoBizImpl(context);

				signUpInfo = signUpInfoBiz.getSignUpInfo(emp_name_s,emp_accid_s,emp_pwd_s,emp_company_s,emp_job_s,emp_mail_s);

			} catch (Exception e) {
				Log.e("app", "Exception:" + e);
			}

			return signUpInfo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Pairs with closeLoading at the start of onPostExecute, which runs before any result
			// branch.
			context.loading(context);
		}

		@Override
		protected void onPostExecute(ApiOut out) {
			super.onPostExecute(out);
			context.closeLoading();
			if (out != null) {
				String resultCode = out.getResultcode();
				Log.i("app", "into AsyncGetLoginInfo onPostExecute resultCode = " + resultCode);
				// Code "200" shows signup_ok, opens LoginActivity and finishes. "1002" and "1003"
				// show their own toasts and keep the form open, and any other code shows nothing.
				if (!TextUtils.isEmpty(resultCode) && resultCode.equals("200")) {
					Toast.makeText(context, R.string.signup_ok, Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					intent.setClass(SignUpActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				} else if (resultCode != null && resultCode.equals("1002")) {
					Toast.makeText(context, R.string.signup_fail, Toast.LENGTH_LONG).show();
				}else if (resultCode != null && resultCode.equals("1003")) {
					Toast.makeText(context, R.string.Signup_accnotuse, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, R.string.checkNetwork, Toast.LENGTH_LONG).show();
			}
		}
	}


	private final class AsyncGetCheckAccInfo extends AsyncTask<String, Void, ApiOut> {

		private SignUpActivity context = null;

		public AsyncGetCheckAccInfo(SignUpActivity context) {
			this.context = context;
		}


		/**
		 * Returns null on any exception; onPostExecute shows checkNetwork for a null result or an
		 * empty code.
		 */
		@Override
		protected ApiOut doInBackground(String... params) {
			ApiOut ao = null;
			try {
				String emp_accid_s = params[0];

				SignUpInfoBiz signUpInfoBiz = BusinessGetter.getSignUpInfoBizImpl(context);

				ao = signUpInfoBiz.getCheckAccInfo(emp_accid_s);

			} catch (Exception e) {
				Log.e("app", "Exception:" + e);
			}
			return ao;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ApiOut ao) {
			super.onPostExecute(ao);

			String resultCode = ao != null ? ao.getResultcode() : null;

			Log.i("app", "into AsyncGetLoginInfo onPostExecute resultCode = " + resultCode);
			context.closeLoading();

			if (ao != null && !TextUtils.isEmpty(resultCode)) {
				// "2016" hides the warning and restores grey text, while "200" shows it with red
				// text. Any other code leaves the warning as it was, so add_user keeps using the
				// previous state.
				if (resultCode != null && resultCode.equals("2016")) {
					check_emp_accid.setVisibility(View.GONE);
					emp_accid.setTextColor(0xff888888);
				} else if (resultCode != null && resultCode.equals("200")) {
					check_emp_accid.setVisibility(View.VISIBLE);
					emp_accid.setTextColor(0xffff0000);
				}
			} else {
				Toast.makeText(context, R.string.checkNetwork, Toast.LENGTH_LONG).show();
			}
		}
	}

}
