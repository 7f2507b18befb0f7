/*
 * Runnable that shows the sharing helper's info dialog over the activity reached through the load
 * observer's holder.
 */
package com.taldetor.android.gallery.activity;

import garteto.sharing.SharingHelper;

class ShowActivityRunnable implements Runnable {
    final GalleryItemLoadObserver owner;

    ShowActivityRunnable(GalleryItemLoadObserver this_owner) {
        this.owner = this_owner;
    }

    @Override
    public void run() {
        SharingHelper.showInfoDialog(this.owner.holder.activity);
    }
}
