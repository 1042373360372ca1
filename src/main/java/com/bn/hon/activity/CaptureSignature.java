/*
 * Plain screen titled title_signature; back only finishes, with no return target.
 */
package com.bn.hon.activity;

import com.bn.honjayCCA.R;

public class CaptureSignature extends PlainScreenActivity {
	public CaptureSignature() {
		super(R.string.title_signature, null);
	}
}
