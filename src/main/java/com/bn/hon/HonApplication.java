/*
 * Keeps the running Application in a static field for getInstance.
 */
package com.bn.hon;

import android.app.Application;

/**
 * The application; getInstance gives it as a Context to code that holds no activity.
 */
public class HonApplication extends Application {
	private static HonApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
	}

	public static HonApplication getInstance() {
		return instance;
	}
}
