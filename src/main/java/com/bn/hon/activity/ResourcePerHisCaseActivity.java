/*
 * Plain screen titled title_perhiscase; back only finishes, with no return target.
 */
package com.bn.hon.activity;

import com.bn.honjayCCA.R;

public class ResourcePerHisCaseActivity extends PlainScreenActivity {
	public ResourcePerHisCaseActivity() {
		super(R.string.title_perhiscase, null);
	}
}
