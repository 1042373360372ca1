// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest (only what the
// app calls): how often, and how precisely, location updates are wanted.
package com.google.android.gms.location;

public class LocationRequest {

	/** Asks for satellite fixes as well as network ones. */
	public static final int PRIORITY_HIGH_ACCURACY = 1;

	long interval = 0;
	long fastestInterval = -1;
	/**
	 * Default 0 leaves GPS out; Play services defaults to balanced power accuracy.
	 */
	int priority = 0;

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		fastestInterval = millis;
		return this;
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}
}
