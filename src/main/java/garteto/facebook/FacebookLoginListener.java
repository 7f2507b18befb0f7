/*
 * Receives the outcome of a Facebook login started from the owner's dialog. On success it stores
 * the session and fetches the profile. On a Facebook or network error it only logs the message
 * with the dialog's log tag. On cancel it closes the dialog and sends action 10001 to the host
 * activity.
 */
package garteto.facebook;

import android.os.Bundle;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookCallback;
import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.FacebookNetworkException;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.util.FragmentActionsListener;

class FacebookLoginListener implements FacebookCallback
{
    /** Outer class reference.  */
    final LogoutRunnable owner;

    /**
     * Instantiates a new facebook login listener.
     * 
     * @param owner
     *            the owner
     */
    FacebookLoginListener(LogoutRunnable owner)
    {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see com.taldetor.android.facebook.FacebookCallback#onComplete(android.os.Bundle)
     */
    @Override
    public void onComplete(Bundle values)
    {
        try
        {
            // The session is saved first and the profile fetched second; a failure in either is
            // printed and not passed on.
            SessionStore.save(owner.dialog.facebookAuthenticator, owner.dialog.getActivity());
            owner.dialog.fetchProfile();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see com.taldetor.android.facebook.FacebookCallback#onFacebookError(com.taldetor.android.facebook.FacebookException)
     */
    @Override
    public void onFacebookError(FacebookException error)
    {
        Logger.debug(owner.dialog.logTag, new Object[] { "onFacebookError : " + error.getMessage() });
    }

    /* (non-Javadoc)
     * @see com.taldetor.android.facebook.FacebookCallback#onError(com.taldetor.android.facebook.FacebookNetworkException)
     */
    @Override
    public void onError(FacebookNetworkException error)
    {
        Logger.debug(owner.dialog.logTag, new Object[] { error.getMessage() });
    }

    /* (non-Javadoc)
     * @see com.taldetor.android.facebook.FacebookCallback#onCancel()
     */
    @Override
    public void onCancel()
    {
        // The dialog is dismissed before the host is told. A host that is not a
        // FragmentActionsListener, or a missing activity, ends in the catch below.
        owner.dialog.dismiss();
        try
        {
            ((FragmentActionsListener) owner.dialog.getActivity()).onFragmentAction(10001);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }
}
