/*
 * Plain screen titled main_worklog; back reopens PersonnelActivity, then finishes.
 */
package com.bn.hon.activity;

import com.bn.honjayCCA.R;

public class ResourceworklogActivity extends PlainScreenActivity {
	public ResourceworklogActivity() {
		super(R.string.main_worklog, PersonnelActivity.class);
	}
}
