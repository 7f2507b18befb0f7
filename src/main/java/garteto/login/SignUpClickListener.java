package garteto.login;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * Opens the registration form over the login screen; its back button removes it again.
 */
class SignUpClickListener
    implements android.view.View.OnClickListener
{
    final LoginFragment fragment;

    SignUpClickListener(LoginFragment loginfragment)
    {
        fragment = loginfragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.usernameFragment = new UsernameSetupFragment();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        // 4097 is TRANSIT_FRAGMENT_OPEN.
        transaction.setTransition(4097);
        transaction.add(0x7f0c02a7, fragment.usernameFragment);
        transaction.commit();
    }
}
