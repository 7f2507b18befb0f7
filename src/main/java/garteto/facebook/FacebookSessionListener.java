/*
 * Callback for a Facebook login started by a ReloadRunnable, acting on the runnable's owner
 * fragment. On success it may mark the session as kept and copies that flag to the user-info
 * holder when one exists. It then saves the session and calls requestUserInfo. Facebook and
 * network errors are only logged, and a cancel is reported to the actions listener as action
 * 10001.
 */
package garteto.facebook;

import android.os.Bundle;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookCallback;
import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.FacebookNetworkException;
import com.taldetor.android.facebook.util.FacebookUserInfoHolder;
import com.taldetor.android.facebook.util.SessionStore;

class FacebookSessionListener implements FacebookCallback  {
    final ReloadRunnable owner;
    /**
     * When true, a completed login sets keepSession; false leaves whatever value keepSession
     * already had.
     */
    private final boolean saveSession;

    FacebookSessionListener(ReloadRunnable reloadRunnable, boolean z) {
        this.owner = reloadRunnable;
        this.saveSession = z;
    }

    @Override
    public void onComplete(Bundle values) {
        try {
            if (this.saveSession) {
                this.owner.owner.keepSession = true;
            }
            if (FacebookUserInfoHolder.getInstance() != null) {
                FacebookUserInfoHolder.getInstance().setKeepSession(this.owner.owner.keepSession);
            }
            SessionStore.save(this.owner.owner.session, this.owner.owner.activity);
            this.owner.owner.requestUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFacebookError(FacebookException e) {
        Logger.debug(MainFragment.TAG, "onFacebookError : " + e.getMessage());
    }

    @Override
    public void onError(FacebookNetworkException e) {
        Logger.debug(MainFragment.TAG, e.getMessage());
    }

    @Override
    public void onCancel() {
        this.owner.owner.actionsListener.onFragmentAction(10001);
    }
}
