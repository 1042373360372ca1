package com.bn.hon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by LoginActivity; no other line of the app talks to it, so it does no work.
 */
public class GCMService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
