/*
 * Plain screen titled title_browse; back only finishes, with no return target.
 */
package com.bn.hon;

import com.bn.hon.activity.PlainScreenActivity;
import com.bn.honjayCCA.R;

public class Browse extends PlainScreenActivity {
	public Browse() {
		super(R.string.title_browse, null);
	}
}
