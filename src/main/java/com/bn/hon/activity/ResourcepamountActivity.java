/*
 * Plain screen titled title_pamount; back only finishes, with no return target.
 */
package com.bn.hon.activity;

import com.bn.honjayCCA.R;

public class ResourcepamountActivity extends PlainScreenActivity {
	public ResourcepamountActivity() {
		super(R.string.title_pamount, null);
	}
}
