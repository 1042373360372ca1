/*
 * Plain screen titled title_photo; back only finishes, with no return target.
 */
package com.bn.hon.activity;

import com.bn.honjayCCA.R;

public class PhotoActivity extends PlainScreenActivity {
	public PhotoActivity() {
		super(R.string.title_photo, null);
	}
}
