/*
 * A hub screen of personnel features laid out as GridLayout tiles. gridLayoutClick maps the
 * clicked view's id to a target activity and opens it with toActivity. The on-screen back button
 * and the hardware back key both start opening_celebrationActivity with a "back" extra and finish
 * this screen.
 */
package com.bn.hon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;

import com.bn.honjayCCA.R;

public class PersonnelActivity extends BasicActivity{
	private ImageButton imgbtn_back;
	private GridLayout main_edutraining;
	private GridLayout main_handover;
	private GridLayout main_sick;
	private GridLayout main_sug;
	private GridLayout main_icard;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personnel);
		initComponent();
		imgbtn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("back", "back");
				Intent intent = new Intent();
				intent.setClass(PersonnelActivity.this, opening_celebrationActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
	}
	/**
	 * Only imgbtn_back gets a listener in this class. gridLayoutClick is public and takes a View,
	 * the form that an android:onClick layout attribute calls.
	 */
	private void initComponent()
	{

		imgbtn_back = (ImageButton) findViewById(R.id.btn_callcaseAll_back);
		main_edutraining=(GridLayout)findViewById(R.id.main_edutraining);
		main_handover=(GridLayout)findViewById(R.id.main_handover);
		main_sick=(GridLayout)findViewById(R.id.main_sick);
		main_sug=(GridLayout)findViewById(R.id.main_sug);
		main_icard=(GridLayout)findViewById(R.id.main_icard);
	}
	public void gridLayoutClick(View v) {
		// An id with no matching case does nothing. main_meeting and main_worklog are handled here
		// even though initComponent does not look them up.
		switch (v.getId()) {
		case R.id.main_icard:
			toActivity(MobileICardActivity.class);	
			break;
		case R.id.main_sick:
			toActivity(ResourcesickActivity.class);	
			break;
		case R.id.main_sug:
			toActivity(ResourcesugActivity.class);		
			break;
		case R.id.main_meeting:
			toActivity(ResourcemeetingActivity.class);		
			break;
		case R.id.main_handover:
			toActivity(ResourcecaseActivity.class);
			break;
		case R.id.main_edutraining:
			toActivity(TrainActivity.class);		
			break;
		case R.id.main_worklog:
			toActivity(ResourceworklogActivity.class);		
			break;
	}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back button: it returns true so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle bundle = new Bundle();
			bundle.putString("back", "back");
			Intent intent = new Intent();
			intent.setClass(this, opening_celebrationActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	}
}
