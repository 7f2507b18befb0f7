/*
 * Runnable that makes the gallery view visible and then loads its photos of type "recent", so the
 * view shows as the load begins.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class ShowRecentPhotosRunnable implements Runnable {
    final GalleryViewClickListener owner;

    ShowRecentPhotosRunnable(GalleryViewClickListener this_owner) {
        this.owner = this_owner;
    }

    @Override
    public void run() {
        this.owner.view.setVisibility(View.VISIBLE);
        this.owner.view.loadUserPhotos("recent");
    }
}
