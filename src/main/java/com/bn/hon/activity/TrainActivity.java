package com.bn.hon.activity;

import com.bn.honjayCCA.R;

/**
 * Plain screen titled main_edutraining; back reopens PersonnelActivity, then finishes.
 */
public class TrainActivity extends PlainScreenActivity {
	public TrainActivity() {
		super(R.string.main_edutraining, PersonnelActivity.class);
	}
}
