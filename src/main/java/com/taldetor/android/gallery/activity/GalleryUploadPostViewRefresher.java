/*
 * Refreshes the upload-target activity's adapter so the shown items match the changed data; it
 * should be run on the UI thread.
 */
package com.taldetor.android.gallery.activity;

class GalleryUploadPostViewRefresher implements Runnable {
    final GalleryUploadPostToActivity activity;

    GalleryUploadPostViewRefresher(GalleryUploadPostToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.adapter.notifyDataSetChanged();
    }
}
