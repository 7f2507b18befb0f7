/*
 * Background thread that runs the activity's gallery item load off the UI thread; any exception is
 * printed and the thread just ends.
 */
package com.taldetor.android.gallery.activity;

class GalleryItemLoadThread extends Thread {
    final GalleryItemActivity activity;

    GalleryItemLoadThread(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.loadGalleryItem();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
