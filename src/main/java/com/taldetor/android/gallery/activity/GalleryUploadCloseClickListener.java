package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.sharing.SharingHelper;

/**
 * Close button listener for the upload screen: a click calls SharingHelper.startPicsInPhoto with
 * the activity and a null argument, then finishes the activity.
 */
class GalleryUploadCloseClickListener implements View.OnClickListener {
    final GalleryUploadActivity activity;

    GalleryUploadCloseClickListener(GalleryUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharingHelper.startPicsInPhoto(activity, null);
        activity.finish();
    }

}
