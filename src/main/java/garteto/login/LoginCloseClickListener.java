/*
 * Leaves the login screen when its close control is clicked: it starts PicsInPhoto through
 * SharingHelper, then finishes the host activity.
 */
package garteto.login;

import android.view.View;

import garteto.sharing.SharingHelper;

/**
 * Leaves the login screen for the app's start screen.
 */
class LoginCloseClickListener
    implements android.view.View.OnClickListener
{
    final LoginFragment fragment;

    LoginCloseClickListener(LoginFragment loginfragment)
    {
        fragment = loginfragment;
    }

    @Override
    public void onClick(View v)
    {
        SharingHelper.startPicsInPhoto(fragment.activity, null);
        // The activity finishes after the new screen starts, so back does not lead to the login
        // screen.
        fragment.activity.finish();
    }
}
