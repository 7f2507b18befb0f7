/*
 * Runnable that asks the item screen to rebuild its membox display.
 */
package com.taldetor.android.gallery.activity;

class RefreshViewRunnable implements Runnable {
    final GalleryItemActivity activity;

    RefreshViewRunnable(GalleryItemActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public void run() {
        this.activity.showMemboxes();
    }
}
