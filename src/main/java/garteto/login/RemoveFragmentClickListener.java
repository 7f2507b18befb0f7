/*
 * Removes the username-setup fragment from its fragment manager on tap, using one committed
 * transaction without a back-stack entry.
 */
package garteto.login;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

class RemoveFragmentClickListener
    implements android.view.View.OnClickListener
{
    final UsernameSetupFragment fragment;

    RemoveFragmentClickListener(UsernameSetupFragment usernamesetupfragment)
    {
        fragment = usernamesetupfragment;
    }

    @Override
    public void onClick(View v)
    {
        // getFragmentManager is null once the fragment is detached, so this relies on the tap
        // arriving while it is attached.
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.setTransition(8194);
        transaction.remove(fragment);
        transaction.commit();
    }
}
