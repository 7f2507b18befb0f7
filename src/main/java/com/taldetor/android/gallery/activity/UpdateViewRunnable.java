/*
 * Runnable that asks the item screen to show its network error.
 */
package com.taldetor.android.gallery.activity;

class UpdateViewRunnable implements Runnable {
    final GalleryItemActivity activity;

    UpdateViewRunnable(GalleryItemActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public void run() {
        this.activity.showNetworkError();
    }
}
