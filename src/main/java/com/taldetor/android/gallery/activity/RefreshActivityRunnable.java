/*
 * Runnable that shows the sharing helper's info dialog over the item edit screen.
 */
package com.taldetor.android.gallery.activity;

import garteto.sharing.SharingHelper;

class RefreshActivityRunnable implements Runnable {
    final GalleryItemEditActivity activity;

    RefreshActivityRunnable(GalleryItemEditActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public void run() {
        SharingHelper.showInfoDialog(this.activity);
    }
}
