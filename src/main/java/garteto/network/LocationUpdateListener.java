/*
 * One-shot location listener. On the first fix it starts a ReverseGeocodeThread with the
 * coordinates and the session manager, then unregisters itself, so each registration handles at
 * most one fix. The status and provider callbacks do nothing.
 */
package garteto.network;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import garteto.request.SessionManager;

class LocationUpdateListener implements LocationListener {

    private final SessionManager sessionManager;
    private final Context context;
    private final LocationManager locationManager;


    LocationUpdateListener(LocationManager locationManager, Context context, SessionManager sessionManager) {
        this.locationManager = locationManager;
        this.context = context;
        this.sessionManager = sessionManager;
    }

    /**
     * The Geocoder lookup runs on its own thread, keeping it off the thread that delivers location
     * callbacks.
     */
    public void onLocationChanged(Location location) {
        Double latitude = Double.valueOf(location.getLatitude());
        Double longitude = Double.valueOf(location.getLongitude());
        (new ReverseGeocodeThread(this, this.context, latitude, longitude, this.sessionManager)).start();
        this.locationManager.removeUpdates(this);
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }
}
