/*
 * Subclasses pass only a title string resource and an optional screen to return to. onCreate
 * builds the view from those and from the opening intent's extras. Both back paths run through
 * back().
 */
package com.bn.hon.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bn.honjayCCA.R;

/**
 * The plain screen of those no line says more about: the title bar with back, a title, and the
 * case number and customer name the opener handed over, if any. Back, by button or key, opens
 * backTo with the "back" extra when one is given (its menu finished itself), else finishes.
 */
public class PlainScreenActivity extends BasicActivity {
	/**
	 * String resource id shown in tv_plain_title, fixed per subclass by its constructor.
	 */
	private int titleId;
	/**
	 * When null, back only finishes; otherwise this screen is started first.
	 */
	private Class<? extends Activity> backTo;

	protected PlainScreenActivity(int titleId, Class<? extends Activity> backTo) {
		this.titleId = titleId;
		this.backTo = backTo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		((TextView) findViewById(R.id.tv_plain_title)).setText(titleId);

		// Holds up to two lines. A case number alone leaves a trailing newline, which the final
		// trim removes; no extras leave the content empty.
		StringBuilder shown = new StringBuilder();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The case number comes as rgid (clno from the take-picture button), the customer
			// name as cname or customername.
			String rgid = bundle.getString("rgid", bundle.getString("clno"));
			String name = bundle.getString("cname", bundle.getString("customername"));
			// With both rgid and clno present, rgid wins, since clno is only the fallback.
			if (!TextUtils.isEmpty(rgid)) {
				shown.append(getString(R.string.plain_caseno)).append(rgid).append("\n");
			}
			if (!TextUtils.isEmpty(name)) {
				shown.append(getString(R.string.plain_cusname)).append(name);
			}
		}
		((TextView) findViewById(R.id.tv_plain_content)).setText(shown.toString().trim());

		findViewById(R.id.btn_plain_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	private void back() {
		if (backTo != null) {
			Bundle bundle = new Bundle();
			bundle.putString("back", "back");
			Intent intent = new Intent();
			intent.setClass(this, backTo);
			intent.putExtras(bundle);
			// Started before finish(), so backTo is the screen left showing once this one closes.
			startActivity(intent);
		}
		// Runs in both cases.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// Consumes the key, so the default back handling does not also finish the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
