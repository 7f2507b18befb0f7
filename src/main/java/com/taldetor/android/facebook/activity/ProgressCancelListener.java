/*
 * Serves as the cancel listener of the profile-loading progress dialog in loadUserProfile. Backing
 * out of that load closes the whole upload screen and logs it.
 */
package com.taldetor.android.facebook.activity;

import android.content.DialogInterface;

import com.taldetor.android.Logger;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final UploadToFacebookActivity activity;

    ProgressCancelListener(UploadToFacebookActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
        Logger.debug("init fb upload view canceled");
    }
}
