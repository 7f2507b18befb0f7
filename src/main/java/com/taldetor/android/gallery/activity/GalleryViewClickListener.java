/*
 * Click handler that switches the gallery view to its recent photos. It first opens the view's
 * dialog and then queues the load on the UI thread.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.util.DialogUtils;

class GalleryViewClickListener implements View.OnClickListener {
    final GalleryView view;

    GalleryViewClickListener(GalleryView this_view) {
        this.view = this_view;
    }

    @Override
    public void onClick(View v) {
        // Clicking while the type is already "recent" does nothing: no dialog and no reload.
        if (!this.view.photosType.equals("recent")) {
            DialogUtils.showDialog(this.view.activity, this.view.dialog);
            this.view.activity.runOnUiThread(new ShowRecentPhotosRunnable(this));
        }
    }
}
