package garteto.login;

import android.view.View;

import garteto.sharing.SharingHelper;

/**
 * Calls SharingHelper while the host activity is still alive, then finishes it.
 */
class CloseClickListener
    implements android.view.View.OnClickListener
{
    final UsernameSetupFragment fragment;

    CloseClickListener(UsernameSetupFragment usernamesetupfragment)
    {
        fragment = usernamesetupfragment;
    }

    @Override
    public void onClick(View v)
    {
    	SharingHelper.startPicsInPhoto(fragment.activity, null);
        fragment.activity.finish();
    }
}
