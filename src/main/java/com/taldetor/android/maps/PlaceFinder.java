/*
 * Turns the device's position into Geocoder addresses. start() takes a last known fix from GPS,
 * then network, and looks it up at once; with neither, it registers for updates from each enabled
 * provider, and the first fix stops the updates and is looked up. The lookup runs on a new thread
 * and posts a list, never null, to the callback on the activity's UI thread.
 */
package com.taldetor.android.maps;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.taldetor.android.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the places at the device's location: the last known fix, or else the next one, looked up
 * with the Geocoder off the UI thread. The places are handed to the callback on the UI thread.
 */
public class PlaceFinder implements LocationListener {

	public interface Callback {
		void onPlacesFound(Location location, List<Address> places);
	}

	static final String TAG = PlaceFinder.class.getSimpleName() + " - ";
	/**
	 * Order matters: a last known GPS fix wins over a network one in start().
	 */
	static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	public final Geocoder geocoder;
	private final Activity activity;
	private final Callback callback;
	private final int maxResults;
	private final LocationManager locationManager;

	public PlaceFinder(Activity activity, Callback callback, int maxResults) {
		this.activity = activity;
		this.callback = callback;
		this.maxResults = maxResults;
		geocoder = new Geocoder(activity);
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	}

	public void start() {
		// The first provider with a stored fix ends start(), and no updates are requested then.
		for (String provider : PROVIDERS) {
			Location last = locationManager.getLastKnownLocation(provider);
			if (last != null) {
				lookUp(last);
				return;
			}
		}
		for (String provider : PROVIDERS) {
			// Zero minimum time and distance deliver any fix; when no provider is enabled nothing
			// is requested and the callback is never called.
			if (locationManager.isProviderEnabled(provider))
				locationManager.requestLocationUpdates(provider, 0, 0, this);
		}
	}

	public void stop() {
		locationManager.removeUpdates(this);
	}

	/** The place name of an address: its feature name, else its first address line. */
	public static String placeName(Address address) {
		return address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
	}

	private void lookUp(final Location location) {
		new Thread() {
			@Override
			public void run() {
				List<Address> places = new ArrayList<Address>();
				try {
					// A Geocoder failure is logged and leaves the empty list, so the callback
					// still runs with no places.
					places = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), maxResults);
				} catch (IOException e) {
					Logger.error(TAG, "geocoder failed", e);
				}
				// Guards against a null result from getFromLocation so the callback can call
				// isEmpty() directly.
				final List<Address> found = places == null ? new ArrayList<Address>() : places;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						callback.onPlacesFound(location, found);
					}
				});
			}
		}.start();
	}

	public void onLocationChanged(Location location) {
		// Removing updates first keeps later fixes from starting more lookups.
		stop();
		lookUp(location);
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
