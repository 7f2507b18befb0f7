/*
 * Starts location updates for the session user. It uses the network provider when that is enabled
 * and GPS otherwise, and registers a LocationUpdateListener that holds the manager, the context
 * and the session.
 */
package garteto.network;

import android.content.Context;
import android.location.LocationManager;

import garteto.request.SessionManager;

/**
 * Finds the device's location once and stores it for the session user (see LocationUpdateListener).
 */
public class SessionInitializer {

    public static void initialize(SessionManager sessionManager) {
        Context context = sessionManager.getContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        // A minimum time and distance of zero ask for updates as often as the provider gives them.
        locationManager.requestLocationUpdates(provider, 0, 0, new LocationUpdateListener(locationManager, context, sessionManager));
    }
}
