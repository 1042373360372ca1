// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (only what
// the app calls). It serves the location API only: connect() reports onConnected on the main
// thread once the platform LocationManager is at hand, and disconnect() drops the location
// updates requested through this client.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationServices;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		/**
		 * Never called by this stub, whereas Play services calls it when its service connection is
		 * lost.
		 */
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			this.failedListener = listener;
			return this;
		}

		/** Location is the only API the stand-in has, so there is nothing to choose. */
		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connecting = false;
	private boolean connected = false;

	private GoogleApiClient(Builder builder) {
		this.context = builder.context;
		this.callbacks = builder.callbacks;
		this.failedListener = builder.failedListener;
	}

	/** The context the location requests go through. */
	public Context getContext() {
		return context;
	}

	/** Connects later on the main thread, as the callers expect (they finish onCreate first). */
	public void connect() {
		if (connecting || connected) {
			return;
		}
		connecting = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!connecting) {
					return; // disconnected meanwhile
				}
				connecting = false;
				if (context.getSystemService(Context.LOCATION_SERVICE) == null) {
					if (failedListener != null) {
						failedListener.onConnectionFailed(new ConnectionResult(1)); // 1: no location service
					}
					return;
				}
				connected = true;
				if (callbacks != null) {
					callbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		connecting = false;
		connected = false;
		LocationServices.FusedLocationApi.dropClient(this);
	}

	public boolean isConnected() {
		return connected;
	}
}
