/*
 * Screen for editing the user's location. It starts from the session user's UserLocation, or a new
 * empty one, and shows its city and country in two edit fields; a value equal to a single
 * double-quote character is shown as empty. Save, locate and back each get their own listener. As
 * a LocationListener, it turns a reported fix into an address with Geocoder, writes place, city,
 * country, latitude and longitude into userLocation and posts the text update to the UI thread.
 * Losing the provider dismisses the progress dialog and shows alert dialog 1, and onPause stops
 * updates.
 */
package com.taldetor.android.api.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.BaseActivity;
import com.taldetor.android.api.model.UserLocation;
import garteto.util.DialogUtils;
import garteto.util.WindowUtils;
import garteto.request.LoginManager;
import garteto.request.SessionManager;

import java.io.IOException;
import java.util.List;

public class UserLocationChangeActivity extends BaseActivity implements LocationListener{
    
    private static String logTag = UserLocationChangeActivity.class.getSimpleName() + " - ";
    UserLocationChangeActivity activity = this;
    LocationManager locationManager;
    UserLocation userLocation;
    LoginManager geocodeRequest = new LoginManager(new LocationChangeCallback(this));
    /**
     * Dismissed after a lookup that yields an address or throws, and when the provider is
     * disabled.
     */
    ProgressDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowUtils.setFullscreen(activity);
        WindowUtils.requestNoTitle(activity);

        super.onCreate(savedInstanceState);
        
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(true);
        progressDialog.setTitle("");
        progressDialog.setMessage(getString(R.string.api_full_progress_locating));
        setContentView(R.layout.api_user_profile_settings_management_location);
        
        // Falls back to a fresh UserLocation so the fields and onLocationChanged have an object to
        // read and fill.
        userLocation = SessionManager.getInstance().getUser().getLocation();
        if (userLocation == null) {
            userLocation = new UserLocation();
        }
        ((TextView)findViewById(R.id.TitleBar_Txt)).setText(R.string.api_full_change_location);
        findViewById(R.id.Save_Button).setOnClickListener(new SaveLocationClickListener(this));
        findViewById(R.id.FindLocation_Txt).setOnClickListener(new LocateClickListener(this));
        findViewById(R.id.Back).setOnClickListener(new CancelClickListener(this));

        ((EditText)findViewById(R.id.LatitudeText)).setText((this.userLocation.getCity() != null) && (!this.userLocation.getCity().equals("\""))?this.userLocation.getCity():"");

        ((EditText)findViewById(R.id.LongitudeText)).setText((this.userLocation.getCountry() != null) && (!this.userLocation.getCountry().equals("\""))?this.userLocation.getCountry():"");
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers the case where no manager was ever assigned. Otherwise, removing
        // this listener stops fixes once the screen is paused.
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        Double lat = location.getLatitude();
        Double lng = location.getLongitude();

        Geocoder gcd = new Geocoder(this);
        List<Address> addresses;
        try {
            // Asks for up to 4 addresses but uses only the first, taking its locality for both
            // place and city and its country name. Latitude and longitude are stored as the string
            // forms of their Double values.
            addresses = gcd.getFromLocation(lat, lng, 4);
            if (addresses == null || addresses.size() == 0) {
                return;
            }
            Address address = addresses.get(0);
            String countryName = address.getCountryName();
            String locality = address.getLocality();
            userLocation.setPlace(locality);
            userLocation.setCity(locality);
            userLocation.setCountry(countryName);
            userLocation.setLatitude(lat.toString());
            userLocation.setLongitude(lng.toString());
            // Text is set on the UI thread. The progress dialog is dismissed after a successful
            // lookup, or when the lookup fails.
            runOnUiThread(new SetLocationTextRunnable(this, locality, countryName));
            DialogUtils.dismissDialog(this.activity, this.progressDialog);
        } catch (IOException e) {
            e.printStackTrace();
            DialogUtils.dismissDialog(this.activity, this.progressDialog);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        DialogUtils.dismissDialog(this.activity, this.progressDialog);
        // On first use, dialog 1 is built by onCreateDialog below, an alert with the enable-GPS
        // message and a close button. The framework reuses it after that.
        showDialog(1);
    }
    
    @Override
    protected Dialog onCreateDialog(int id){
        Dialog dialog = null;
        switch (id) {
        case 1:
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.api_full_enable_gps_dialog)).setNegativeButton(getResources().getString(R.string.api_full_close), new DialogCancelListener(this));
        dialog = builder.create();
        break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    public void onProviderEnabled(String arg0) {
    }
    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }
}
