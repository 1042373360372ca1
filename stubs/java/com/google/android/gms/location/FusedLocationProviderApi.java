// Stand-in for Google Play services' fused location API (LocationServices.FusedLocationApi), only
// what the app calls. It hands everything on to the platform LocationManager: the last known fix
// is the newer of the GPS and network ones, and updates come from the GPS provider (high accuracy
// only) and the network provider, delivered on the main thread.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {

	/** One platform relay per provider for each listener, remembered with the client it came through. */
	private static final class Request {
		final GoogleApiClient client;
		final List<android.location.LocationListener> relays = new ArrayList<android.location.LocationListener>();

		Request(GoogleApiClient client) {
			this.client = client;
		}
	}

	private final Map<LocationListener, Request> requests = new HashMap<LocationListener, Request>();

	private static LocationManager manager(GoogleApiClient client) {
		return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public Location getLastLocation(GoogleApiClient client) {
		LocationManager lm = manager(client);
		Location best = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (!lm.getAllProviders().contains(provider)) {
				continue;
			}
			Location fix = lm.getLastKnownLocation(provider);
			if (fix != null && (best == null || fix.getTime() > best.getTime())) {
				best = fix;
			}
		}
		return best;
	}

	public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
			final LocationListener listener) {
		removeLocationUpdates(client, listener);
		LocationManager lm = manager(client);
		// Updates are asked at the fastest interval when one is set: interval 10000 with fastest
		// 5000 asks every 5000 ms. Play services aims at the interval and only lets updates arrive
		// as often as the fastest one.
		long minTime = request.fastestInterval >= 0 ? request.fastestInterval : request.interval;
		Request entry = new Request(client);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (!lm.getAllProviders().contains(provider)
					|| (provider.equals(LocationManager.GPS_PROVIDER) && request.priority != LocationRequest.PRIORITY_HIGH_ACCURACY)) {
				continue;
			}
			android.location.LocationListener relay = new android.location.LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					listener.onLocationChanged(location);
				}
			};
			lm.requestLocationUpdates(provider, minTime, 0, relay, Looper.getMainLooper());
			entry.relays.add(relay);
		}
		requests.put(listener, entry);
	}

	/** As Play services does, refuses a client that is not connected (yet). */
	public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		Request entry = requests.remove(listener);
		if (entry != null) {
			for (android.location.LocationListener relay : entry.relays) {
				manager(entry.client).removeUpdates(relay);
			}
		}
	}

	/** Called by GoogleApiClient.disconnect(): the client's requests end with its connection. */
	public synchronized void dropClient(GoogleApiClient client) {
		for (Iterator<Map.Entry<LocationListener, Request>> it = requests.entrySet().iterator(); it.hasNext();) {
			Request entry = it.next().getValue();
			if (entry.client == client) {
				for (android.location.LocationListener relay : entry.relays) {
					manager(client).removeUpdates(relay);
				}
				it.remove();
			}
		}
	}
}
