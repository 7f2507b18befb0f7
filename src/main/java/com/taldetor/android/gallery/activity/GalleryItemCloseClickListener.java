/*
 * Close button listener for the item screen: a click calls SharingHelper.startPicsInPhoto with the
 * activity and a null second argument, then finishes the activity.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.sharing.SharingHelper;

class GalleryItemCloseClickListener implements View.OnClickListener {
    final GalleryItemActivity activity;

    GalleryItemCloseClickListener(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharingHelper.startPicsInPhoto(activity, null);
        activity.finish();
    }

}
