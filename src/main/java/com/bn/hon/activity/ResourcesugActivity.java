/*
 * Plain screen titled main_sug; back reopens PersonnelActivity, then finishes.
 */
package com.bn.hon.activity;

import com.bn.honjayCCA.R;

public class ResourcesugActivity extends PlainScreenActivity {
	public ResourcesugActivity() {
		super(R.string.main_sug, PersonnelActivity.class);
	}
}
