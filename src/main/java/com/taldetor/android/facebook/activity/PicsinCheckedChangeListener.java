/*
 * Decides whether the picsin upload option may stay ticked when the user ticks its checkbox.
 * Unticking does nothing. A logged-in user keeps the tick unless the username starts with player.
 * A logged-out user starts a login when a network is present. In every other case the box is
 * unticked and a message is shown.
 */
package com.taldetor.android.facebook.activity;

import android.widget.CompoundButton;

import com.taldetor.android.R;
import com.taldetor.android.facebook.util.FacebookUiUtils;

import garteto.request.SessionManager;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

class PicsinCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final UploadToFacebookActivity activity;

    PicsinCheckedChangeListener(UploadToFacebookActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked) {
            if (SessionManager.getInstance().getUser().isLoggedIn()) {
                String userName = SessionManager.getInstance().getUser().getUsername();
                if (userName.startsWith("player")) {
                    ToastUtils.showToast(activity, R.string.picsin_upload_error_guest);
                    // setChecked(false) fires this listener again with isChecked false, and that
                    // call returns at once.
                    activity.picsinCheckBox.setChecked(false);
                }
            } else {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // The box stays ticked while the login runs; a cancelled result for request 56
                    // later unticks it through ShowUploadErrorRunnable.
                    activity.startFacebookLogin();
                } else {
                    FacebookUiUtils.showNoNetworkMessage(activity);
                    activity.picsinCheckBox.setChecked(false);
                }
            }
        }
    }
}
