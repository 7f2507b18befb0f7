package garteto.login;

import android.view.View;

import garteto.social.SocialHelper;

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
        SocialHelper.startTermsOfService(null, fragment.activity, null);
    }
}
