/*
 * Opens the Terms of Service through SharingHelper when clicked on the registration form, passing
 * only the fragment's activity and null for the rest.
 */
package garteto.login;

import android.view.View;

import garteto.sharing.SharingHelper;

/**
 * Shows the Terms of Service from the registration form.
 */
class TermsClickListener
    implements android.view.View.OnClickListener
{
    final UsernameSetupFragment fragment;

    TermsClickListener(UsernameSetupFragment usernamesetupfragment)
    {
        fragment = usernamesetupfragment;
    }

    @Override
    public void onClick(View v)
    {
        SharingHelper.startTermsOfService(null, fragment.activity, null);
    }
}
