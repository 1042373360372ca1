/*
 * Plain screen titled main_handover; back reopens PersonnelActivity, then finishes.
 */
package com.bn.hon.activity;

import com.bn.honjayCCA.R;

public class ResourcecaseActivity extends PlainScreenActivity {
	public ResourcecaseActivity() {
		super(R.string.main_handover, PersonnelActivity.class);
	}
}
