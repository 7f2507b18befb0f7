/*
 * Clears the stored access token, the cookies and the saved session for the dialog's activity,
 * then starts a new authorization with the configured permissions, reporting to a
 * FacebookLoginListener.
 */
package garteto.facebook;

import com.taldetor.android.facebook.Util;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.config.HtmlStyles;

class LogoutRunnable implements Runnable
{
    final FbRequestDialog dialog;
    
    LogoutRunnable(FbRequestDialog dialog) {
        this.dialog = dialog;
    }

    public void run()
    {
        dialog.facebookAuthenticator.setAccessToken((String)null);
        Util.clearCookies(dialog.getActivity());
        SessionStore.clear(dialog.getActivity());
        dialog.facebookAuthenticator.authorize(dialog.getActivity(), HtmlStyles.FACEBOOK_PERMISSIONS, -1, new FacebookLoginListener(this));
    }
}
