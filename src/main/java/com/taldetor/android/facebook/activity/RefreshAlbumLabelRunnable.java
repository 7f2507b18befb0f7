/*
 * Wraps updateAlbumLabel so it can be posted with runOnUiThread, as onActivityResult does after an
 * album is chosen.
 */
package com.taldetor.android.facebook.activity;

class RefreshAlbumLabelRunnable implements Runnable {
    final UploadToFacebookActivity activity;

    RefreshAlbumLabelRunnable(UploadToFacebookActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.updateAlbumLabel();
    }
}
