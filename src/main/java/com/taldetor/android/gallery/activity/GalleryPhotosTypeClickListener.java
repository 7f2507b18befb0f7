/*
 * Handles a click that switches the gallery view to popular photos. Unless the view's photosType
 * is already "popular", it shows the view's dialog and queues the load on the UI thread.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.util.DialogUtils;

class GalleryPhotosTypeClickListener implements View.OnClickListener {
    final GalleryView view;

    GalleryPhotosTypeClickListener(GalleryView view) {
        this.view = view;
    }

    @Override
    public void onClick(View popularTextView) {
        // equals is called on photosType itself, so that field must be non-null when a click
        // arrives.
        if (!this.view.photosType.equals("popular")) {
            DialogUtils.showDialog(this.view.activity, this.view.dialog);
            this.view.activity.runOnUiThread(new LoadPopularPhotosRunnable(this));
        }
    }
}
