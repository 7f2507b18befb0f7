/*
 * Shows the registration form, wiring the register, fb connect, remove and terms buttons. It holds
 * the state their listeners share: activity, rootView, progressDialog, the location in user, and
 * the current registrationRequest. onCreate asks for location updates for the host when it
 * implements LocationListener, and requires the launch intent to carry an fbAppId extra.
 * RegisterClickListener calls validateUsername before building a UserUpdateController, whose reply
 * goes to RegistrationCallback.
 */
package garteto.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.regex.Pattern;

import com.taldetor.android.api.model.UserLocation;

import garteto.config.ImageTags;
import garteto.request.UserUpdateController;
import garteto.util.ToastUtils;

public class UsernameSetupFragment extends Fragment
    implements ImageTags
{

    /**
     * Class name plus " - ", used as the prefix of the missing-app-id message.
     */
    private static final String logTag = (new StringBuilder()).append(UsernameSetupFragment.class.getSimpleName()).append(" - ").toString();
    private Pattern usernamePattern;
    Activity activity;
    View rootView;
    ProgressDialog progressDialog;
    /**
     * Set only through setUser, and sent as the user's location by RegisterClickListener.
     */
    UserLocation user;
    String fbAppId;
    /**
     * Replaced on each register tap; RegistrationCallback reads status from whichever controller
     * is stored here.
     */
    UserUpdateController registrationRequest;

    public UsernameSetupFragment()
    {
        fbAppId = null;
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        activity = getActivity();
        usernamePattern = Pattern.compile("^[a-z0-9_-]{3,20}$");
        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setMessage(getString(0x7f08015c));
        progressDialog.setCancelable(true);
        LocationManager locationmanager = (LocationManager)this.activity.getSystemService("location");
        // Passing false lets getBestProvider return a provider even when it is disabled.
        String provider = locationmanager.getBestProvider(new Criteria(), false);
        try
        {
        	// A host that is not a LocationListener skips updates silently. Otherwise updates
        	// arrive with no minimum time and after at least 1 metre of movement.
        	LocationListener locationlistener = (LocationListener)this.activity;
            locationmanager.requestLocationUpdates(provider, 0L, 1.0F, locationlistener);
        }
        catch(ClassCastException classcastexception) { }
        // Runs before the UI setup below, so a launch intent without fbAppId stops onCreate with
        // IllegalArgumentException.
        readFbAppId();
        activity.getWindow().setSoftInputMode(3);
        setHasOptionsMenu(true);
    }

    private void setupBackButton()
    {
        try
        {
            ((TextView)rootView.findViewById(0x7f0c02d9)).setText(activity.getString(0x7f080210));
            // Only a caller known through getCallingPackage whose name lacks "viewer" gets the
            // close listener; exceptions leave the button unwired.
            if(activity.getCallingPackage() != null && !activity.getCallingPackage().contains("viewer"))
            {
                rootView.findViewById(0x7f0c0255).setOnClickListener(new CloseClickListener(this));
                return;
            }
        }
        catch(Exception exception) { }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(0x7f030089, container, false);
        setupBackButton();
        rootView.findViewById(0x7f0c031a).setOnClickListener(new RegisterClickListener(this));
        rootView.findViewById(0x7f0c02a4).setOnClickListener(new FacebookClickListener(this));
        rootView.findViewById(0x7f0c031b).setOnClickListener(new RemoveFragmentClickListener(this));
        rootView.findViewById(0x7f0c0318).setOnClickListener(new TermsClickListener(this));
        return rootView;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    public UserLocation getUser()
    {
        return user;
    }

    /**
     * The host hands in where the device was found; registering sends it as the user's location.
     */
    public void setUser(UserLocation user)
    {
        this.user = user;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
    }

    final boolean validateUsername(String username)
    {
        // True when the lowercased name fits the pattern, so "Ann_9" passes. On any false return,
        // exactly one toast has been shown.
        if(!"".equals(username) && usernamePattern.matcher(username.toLowerCase()).matches())
            return true;
        // "player_" names reach their own toast only when the pattern fails, for example at 21
        // characters; shorter ones such as "player_7" already passed above.
        if("".equals(username))
            ToastUtils.showToast(activity, getString(0x7f0801ed));
        else
        if(usernamePattern.matcher(username).matches())
            ToastUtils.showToast(activity, getString(0x7f0801ee));
        else
        if(username.startsWith("player_"))
            ToastUtils.showToast(activity, getString(0x7f0801ef));
        else
        ToastUtils.showToast(activity, getString(0x7f0801ee));
        return false;
    }

    private void readFbAppId()
    {
        Intent intent = activity.getIntent();
        // With a null intent, fbAppId stays null and no check is made.
        if(intent != null)
        {
            if(!intent.hasExtra("fbAppId"))
                throw new IllegalArgumentException((new StringBuilder()).append(logTag).append("   FB appId must be specified!!!!").toString());
            fbAppId = intent.getStringExtra("fbAppId");
        }
    }
}
