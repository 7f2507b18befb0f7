/*
 * Background thread that reports the activity's item through GalleryApi.reportItem with the
 * session user's id and the given token, then posts the outcome to the UI thread.
 */
package com.taldetor.android.gallery.activity;

import garteto.request.SessionManager;
import garteto.exception.CodedException;
import garteto.membox.GalleryApi;
import garteto.util.DialogUtils;

/*default*/ class FollowItemThread extends Thread {
    final GalleryItemActivity activity;

    private final String token;

    /*default*/ FollowItemThread(GalleryItemActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void run() {
        boolean success;
        try {
            success = GalleryApi.reportItem(activity.itemId, SessionManager.getInstance().getUser().getId().intValue(), token);
            // On both paths the progress dialog is dismissed before the result or error runnable
            // is queued on the UI thread.
            DialogUtils.dismissDialog(activity, activity.progressDialog);
            activity.runOnUiThread(new GalleryItemSuccessRunnable(this, success));
        } catch (CodedException ex) {
            ex.printStackTrace();
            DialogUtils.dismissDialog(activity, activity.progressDialog);
            activity.runOnUiThread(new ShowErrorRunnable3(this, ex));
        }
    }
}
