/*
 * Hosts the log-in flow in one fragment container and turns fragment events into the activity
 * result. LoginController reports through LoginCallback, fragments call the
 * FragmentActionsListener methods, and onActionResult finishes with RESULT_OK for the three
 * success codes. requestLoginName swaps the container's fragment for the name search. Location
 * fixes reach the sign-up fragment only while it fills the container. One progress dialog serves
 * both the Facebook log-in and the fragments' show and hide calls.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.api.model.UserLocation;
import garteto.login.LoginFragment;
import garteto.login.UsernameSearchFragment;
import garteto.login.UsernameSetupFragment;
import garteto.request.LoginController;
import garteto.util.DialogUtils;
import garteto.util.FragmentActionsListener;
import garteto.util.WindowUtils;

import java.util.List;

/**
 * Log-in host. Shows LoginFragment; sign-up (UsernameSetupFragment), password reset
 * (SignUpFragment) and the login name search (UsernameSearchFragment) open in the same container.
 * Ends with RESULT_OK once the user has logged in (114), picked a login name (115) or registered
 * (216). As a LocationListener it hands location fixes to the sign-up form.
 */
public class LoginFragmentActivity extends FragmentActivity implements FragmentActionsListener, LocationListener
{
    /**
     * Prefix for Logger.debug lines, giving "LoginFragmentActivity - ".
     */
    private static final String logTag = LoginFragmentActivity.class.getSimpleName() + " - ";
    final LoginFragmentActivity context = this;
    ProgressDialog progressDialog;
    LoginController loginController;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Window features are requested before super.onCreate and setContentView, since requesting
        // them after content is set fails.
        WindowUtils.setFullscreen(this);
        WindowUtils.requestNoTitle(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.si_ui_profile_fragment_layout);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        // Defaults only; showProgressDialog overwrites title, message and cancelable for every
        // later show.
        progressDialog.setCancelable(true);
        // One controller per activity, its results going to LoginCallback.
        loginController = new LoginController(new LoginCallback(this));

        // After a recreate the fragment manager restores the fragment already in the container;
        // replacing it again would drop its restored state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The launching intent's extras, possibly null, are handed to the fragment.
            transaction.replace(R.id.login_fragment_container, LoginFragment.newInstance(getIntent().getExtras()));
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy()
    {
        // UsernameSetupFragment asked for location updates with this activity as the listener.
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    /**
     * The logged-in user still has a generated "player_" name: the login name search replaces the
     * current screen.
     */
    final void requestLoginName()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Replaced without addToBackStack, so back leaves the activity instead of returning to the
        // previous fragment.
        transaction.replace(R.id.login_fragment_container, new UsernameSearchFragment());
        transaction.commit();
    }

    /**
     * The Facebook client wrote the user's data on the intent: log in with it (fbauth).
     */
    public void onFacebookConnected(Intent intent)
    {
        Logger.debug(logTag, "onFacebookConnected() - userId:", intent.getStringExtra("userId"));
        // The dialog is shown before the request.
        DialogUtils.showDialog(this, progressDialog);
        // The intent's values are passed in this order: user id, name, email, profile URL, access
        // token.
        loginController.login(intent.getStringExtra("userId"), intent.getStringExtra("userName"), intent.getStringExtra("userEmail"),
                intent.getStringExtra("userProfileUrl"), intent.getStringExtra("accessToken"));
    }

    @Override
    public void onActionResult(int code)
    {
        // Any other code is ignored and the screen stays open.
        switch (code) {
            case 114:
            case 115:
            case 216:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Fixes that arrive while another fragment fills the container are dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
        if (!(fragment instanceof UsernameSetupFragment))
            return;
        UserLocation userLocation = new UserLocation();
        userLocation.setLatitude(String.valueOf(location.getLatitude()));
        userLocation.setLongitude(String.valueOf(location.getLongitude()));
        try {
            List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                userLocation.setCity(addresses.get(0).getLocality());
                // The locality fills both city and place.
                userLocation.setPlace(addresses.get(0).getLocality());
                userLocation.setCountry(addresses.get(0).getCountryName());
            }
        } catch (Exception e) {
            // A geocoding failure still hands the coordinates to the fragment.
            e.printStackTrace();
        }
        ((UsernameSetupFragment) fragment).setUser(userLocation);
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    /**
     * The callbacks from here down to onFragmentAction take no action in this host.
     */
    @Override
    public void onPhotoSelected(String url, boolean isNetwork, String[] items, String[] smallItems, int selected)
    {
    }

    @Override
    public void onError(int code)
    {
    }

    @Override
    public void onIgnored(int code)
    {
    }

    @Override
    public void refreshActivity()
    {
    }

    @Override
    public void onContentChanged()
    {
    }

    @Override
    public void onFragmentAction(int code)
    {
    }

    @Override
    public void showProgressDialog(String title, String message, boolean cancelable)
    {
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        DialogUtils.showDialog(this, progressDialog);
    }

    @Override
    public void hideProgressDialog()
    {
        DialogUtils.dismissDialog(this, progressDialog);
    }

    @Override
    public void showError()
    {
        // runOnUiThread runs the task at once on the UI thread, else posts it, so showError can be
        // called from any thread.
        runOnUiThread(new LoginInfoDialogRunnable(this));
    }
}
