/*
 * Shows the login screen, wiring the submit, sign-up, forgot-password and fb buttons, and owns the
 * login request whose reply goes to ProfileCallback. The host must implement
 * FragmentActionsListener: onAttach stores it and tells it the content changed, and goToMain later
 * reports a result code through it. onCreate reads the fb app id from the launch intent for
 * FacebookLoginClickListener. showUsernameFragment swaps this screen for UsernameSearchFragment
 * inside the container view.
 */
package garteto.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import garteto.request.LoginResponseHandler;
import garteto.util.FragmentActionsListener;

public class LoginFragment extends Fragment
{

    /**
     * Holds the class simple name plus " - ", built in the static block below and used by
     * ProfileCallback as a log prefix.
     */
    static String logTag;
    String fbAppId;
    FragmentActionsListener listener;
    LoginResponseHandler loginRequest;
    View rootView;
    Activity activity;
    UsernameSetupFragment usernameFragment;
    ProgressDialog progressDialog;

    public LoginFragment()
    {
        // The callback reads activity and progressDialog from this fragment, and both stay null
        // until onCreate runs.
        loginRequest = new LoginResponseHandler(new ProfileCallback(this));
        fbAppId = null;
    }

    public static LoginFragment newInstance(Bundle bundle)
    {
        LoginFragment loginfragment = new LoginFragment();
        loginfragment.setArguments(bundle);
        return loginfragment;
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        // Captured once here; listeners and callbacks read this field rather than calling
        // getActivity.
        activity = getActivity();
        activity.getWindow().setSoftInputMode(3);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(0x7f08015c));
        progressDialog.setCancelable(true);
        setHasOptionsMenu(true);
        readFbAppId();
    }

    private void setupBackButton()
    {
        try
        {
            ((TextView)rootView.findViewById(0x7f0c02d9)).setText(activity.getString(0x7f080211));
            // getCallingPackage is null unless the activity was started for a result. Only such a
            // caller whose package name lacks "viewer" gets the close listener. Any exception,
            // such as a missing view, is swallowed.
            if(activity.getCallingPackage() != null && !activity.getCallingPackage().contains("viewer"))
            {
                rootView.findViewById(0x7f0c0255).setOnClickListener(new LoginCloseClickListener(this));
                return;
            }
        }
        catch(Exception exception) { }
    }

    @Override
    public View onCreateView(LayoutInflater inflateris, ViewGroup viewgroup, Bundle bundle)
    {
        rootView = inflateris.inflate(0x7f03007b, viewgroup, false);
        setupBackButton();
        rootView.findViewById(0x7f0c02a6).setOnClickListener(new LoginSubmitClickListener(this));
        rootView.findViewById(0x7f0c02a3).setOnClickListener(new SignUpClickListener(this));
        rootView.findViewById(0x7f0c02a2).setOnClickListener(new ForgotPasswordClickListener(this));
        rootView.findViewById(0x7f0c02a4).setOnClickListener(new FacebookLoginClickListener(this));
        return rootView;
    }

    public UsernameSetupFragment getUsernameFragment()
    {
        return usernameFragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        super.onCreateOptionsMenu(menu, menuinflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
    }

    private void readFbAppId()
    {
        Intent intent = activity.getIntent();
        // Null when the launch intent has no fbAppId extra; unlike UsernameSetupFragment, no check
        // is made here.
        fbAppId = intent.getStringExtra("fbAppId");
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The cast fails for a host without the interface, and the catch rethrows with the
            // host's toString in the message.
            listener = (FragmentActionsListener)activity;
            listener.onContentChanged();
        }
        catch(ClassCastException classcastexception)
        {
            throw new ClassCastException((new StringBuilder()).append(activity.toString()).append(" must implement OnImageSelectedListener").toString());
        }
    }

    final void goToMain()
    {
        listener.onActionResult(114);
    }

    final void showUsernameFragment()
    {
        // Each call creates a new search fragment that replaces the container's content; the
        // transaction is not added to the back stack.
        UsernameSearchFragment usernamesearchfragment = new UsernameSearchFragment();
        FragmentTransaction fragmenttransaction = getFragmentManager().beginTransaction();
        fragmenttransaction.setTransition(4097);
        fragmenttransaction.replace(0x7f0c02a7, usernamesearchfragment);
        fragmenttransaction.commit();
    }

    static 
    {
        logTag = (new StringBuilder()).append(LoginFragment.class.getSimpleName()).append(" - ").toString();
    }
}
