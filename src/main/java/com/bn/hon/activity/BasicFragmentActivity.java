/*
 * Adds one ProgressDialog slot to FragmentActivity for subclasses.
 */
package com.bn.hon.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the pager screens: a FragmentActivity holding the loading dialog its tasks show.
 */
public class BasicFragmentActivity extends FragmentActivity {

	/**
	 * Stays null until a subclass assigns it.
	 */
	protected ProgressDialog dialog;
}
