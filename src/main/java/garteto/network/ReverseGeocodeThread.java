/*
 * Background thread that turns one location fix into a UserLocation. It stores the coordinates as
 * strings and, when the geocoder returns any address, fills the country and city from the first
 * one. It then saves the location on the session manager. It sends the location to the server
 * through LoginManager.updateLocation only when the user is registered or connected and has no
 * location yet.
 */
package garteto.network;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

import com.taldetor.android.api.model.UserLocation;

import garteto.request.LoginManager;
import garteto.request.SessionManager;

class ReverseGeocodeThread extends Thread {
   private final SessionManager sessionManager;
   private final Context context;
   private final Double latitude;
   private final Double longitude;
   final LocationUpdateListener listener;

   ReverseGeocodeThread(LocationUpdateListener listener, Context context, Double latitude, Double longitude, SessionManager sessionManager) {
      this.listener = listener;
      this.context = context;
      this.latitude = latitude;
      this.longitude = longitude;
      this.sessionManager = sessionManager;
   }

   public void run() {
      Geocoder geocoder = new Geocoder(this.context);
      UserLocation location = new UserLocation();
      location.setLatitude(String.valueOf(this.latitude));
      location.setLongitude(String.valueOf(this.longitude));

      try {
         // Asks for up to 3 addresses but uses only the first; city and place both take the
         // locality. An IOException leaves the location with coordinates only.
         List addresses = geocoder.getFromLocation(this.latitude.doubleValue(), this.longitude.doubleValue(), 3);
         if(addresses != null && addresses.size() != 0) {
            Address address = (Address)addresses.get(0);
            location.setCountryCode(address.getCountryCode());
            location.setCountry(address.getCountryName());
            location.setCity(address.getLocality());
            location.setPlace(address.getLocality());
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      // Saved even when geocoding failed, so the session always gets at least the coordinates.
      this.sessionManager.setLocation(location);
      // The server update is skipped for users who are neither registered nor connected, and for
      // users who already have a location.
      if((this.sessionManager.getUser().isRegistered() || this.sessionManager.getUser().isConnected()) && this.sessionManager.getUser().getLocation() == null) {
         (new LoginManager(new RequestCallback(this))).updateLocation(location);
      }

   }
}
