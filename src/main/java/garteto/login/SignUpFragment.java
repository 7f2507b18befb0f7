/*
 * Shows the email sign-up screen. onCreateView wires the submit button to
 * EmailSubmitClickListener, which reads the email field and starts signUpRequest. The request is
 * built in the constructor with a SignUpCallback for this fragment. activity and progressDialog
 * are set only in onCreate, so they are null until then.
 */
package garteto.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import garteto.request.UserSessionRequest;

public class SignUpFragment extends Fragment
{

    private static String logTag;
    View rootView;
    Activity activity;
    UserSessionRequest signUpRequest;
    ProgressDialog progressDialog;

    public SignUpFragment()
    {
        // Created per fragment instance, so each sign-up screen has its own request and callback.
        signUpRequest = new UserSessionRequest(new SignUpCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        activity = getActivity();
        // EmailSubmitClickListener shows this dialog before sending, and being cancelable lets the
        // user close it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(0x7f08015d));
        progressDialog.setCancelable(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(0x7f03008a, container, false);
        rootView.findViewById(0x7f0c031e).setOnClickListener(new EmailSubmitClickListener(this));
        return rootView;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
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

    static 
    {
        logTag = (new StringBuilder()).append(SignUpFragment.class.getSimpleName()).append(" - ").toString();
    }
}
