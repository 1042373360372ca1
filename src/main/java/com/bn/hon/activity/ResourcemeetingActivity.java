/*
 * Plain screen titled main_meeting; back reopens PersonnelActivity, then finishes.
 */
package com.bn.hon.activity;

import com.bn.honjayCCA.R;

public class ResourcemeetingActivity extends PlainScreenActivity {
	public ResourcemeetingActivity() {
		super(R.string.main_meeting, PersonnelActivity.class);
	}
}
