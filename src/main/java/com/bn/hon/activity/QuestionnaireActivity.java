/*
 * Plain screen titled title_questionnaire; back only finishes, with no return target.
 */
package com.bn.hon.activity;

import com.bn.honjayCCA.R;

public class QuestionnaireActivity extends PlainScreenActivity {
	public QuestionnaireActivity() {
		super(R.string.title_questionnaire, null);
	}
}
