/*
 * Plain screen titled main_sick; back reopens PersonnelActivity, then finishes.
 */
package com.bn.hon.activity;

import com.bn.honjayCCA.R;

public class ResourcesickActivity extends PlainScreenActivity {
	public ResourcesickActivity() {
		super(R.string.main_sick, PersonnelActivity.class);
	}
}
