/*
 * Plain screen reusing title_photo; back only finishes, with no return target.
 */
package com.bn.hon.activity;

import com.bn.honjayCCA.R;

public class ResourceHisWebActivity extends PlainScreenActivity {
	public ResourceHisWebActivity() {
		super(R.string.title_photo, null);
	}
}
