/*
 * Runnable whose run only asks the gallery item activity to show its network error, so that call
 * can be handed to a thread or posted.
 */
package com.taldetor.android.gallery.activity;

class ActivityRefreshRunnable implements Runnable {
    final GalleryItemActivity activity;

    ActivityRefreshRunnable(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showNetworkError();
    }
}
