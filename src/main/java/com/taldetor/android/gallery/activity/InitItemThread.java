/*
 * Background thread that runs the edit screen's item loading. Any exception is only printed, so
 * the screen receives no failure signal from here.
 */
package com.taldetor.android.gallery.activity;

class InitItemThread extends Thread {
    final GalleryItemEditActivity activity;

    InitItemThread(GalleryItemEditActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public void run() {
        try {
            this.activity.loadGalleryItem2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
