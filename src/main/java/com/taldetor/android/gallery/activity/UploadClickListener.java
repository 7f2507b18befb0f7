/*
 * Upload button listener that closes any progress dialog and starts a RadioSelectionThread for the
 * rest of the work.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.util.DialogUtils;

class UploadClickListener implements View.OnClickListener {
    final GalleryUploadActivity activity;

    UploadClickListener(GalleryUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Failures while closing the dialog or starting the thread are printed and the click just
        // ends.
        try {
            DialogUtils.dismissDialog(activity, activity.progressDialog);
            new RadioSelectionThread(this).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
