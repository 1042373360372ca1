/*
 * Case-search menu whose grid cells open keyword, address, date or history search screens. Each of
 * these opens through toActivityNoFinish. Leaving, by the on-screen button or the hardware back
 * key, starts opening_celebrationActivity with a "back" extra and finishes this screen.
 */
package com.bn.hon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;

import com.bn.honjayCCA.R;

public class CaseInquiryActivity extends BasicActivity {
	private ImageButton imgbtn_back;
	private GridLayout main_keywordsearch;
	private GridLayout main_addrsearch;
	private GridLayout main_datesearch;
	private GridLayout main_history;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caseinquiry);
		initComponent();
		
		imgbtn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bunBack = new Bundle();
				bunBack.putString("back", "back");
				Intent intentBack = new Intent();
				intentBack.setClass(CaseInquiryActivity.this,
						opening_celebrationActivity.class);
				intentBack.putExtras(bunBack);
				startActivity(intentBack);
				finish();
			}
		});
	}

	private void initComponent() {
		imgbtn_back = (ImageButton)findViewById(R.id.btn_callcaseAll_back);
		main_keywordsearch = (GridLayout)findViewById(R.id.main_keywordsearch);
		main_addrsearch = (GridLayout)findViewById(R.id.main_addrsearch);
		main_datesearch = (GridLayout)findViewById(R.id.main_datesearch);
	}

	
	/**
	 * Chooses the target by the clicked view's id, so it depends on the layout's cell ids; the
	 * public single-View signature is the form an XML onClick handler needs. Ids without a case
	 * are ignored.
	 */
	public void gridLayoutClick(View v){
		int i = v.getId();
		switch (i){
		case (R.id.main_keywordsearch):
			toActivityNoFinish(SearchWithKeywordActivity.class);
			break;
		case (R.id.main_addrsearch):
			toActivityNoFinish(SearchWithAddrActivity.class);
			break;
		case (R.id.main_datesearch):
			toActivityNoFinish(SearchWithDateActivity.class);
			break;
		case (R.id.main_history):
			toActivityNoFinish(HistoryLookUpActivity.class);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the back key, after the same navigation as the on-screen button; other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle bunBack = new Bundle();
			bunBack.putString("back", "back");
			Intent intentBack = new Intent();
			intentBack.setClass(CaseInquiryActivity.this,
					opening_celebrationActivity.class);
			intentBack.putExtras(bunBack);
			startActivity(intentBack);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
