/*
 * Click listener that replaces the fragment in container 0x7f0c02a7 with a new SignUpFragment and
 * records the transaction on the back stack.
 */
package garteto.login;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * Opens the password reset screen (SignUpFragment); back returns to the login screen.
 */
class ForgotPasswordClickListener
    implements android.view.View.OnClickListener
{
    final LoginFragment fragment;

    ForgotPasswordClickListener(LoginFragment loginfragment)
    {
        fragment = loginfragment;
    }

    @Override
    public void onClick(View v)
    {
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        // 4097 is TRANSIT_FRAGMENT_OPEN.
        transaction.setTransition(4097);
        // replace removes the fragments currently in that container before adding the new one.
        transaction.replace(0x7f0c02a7, new SignUpFragment());
        // Because the transaction is on the back stack, pressing back reverses it and the login
        // screen returns.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
