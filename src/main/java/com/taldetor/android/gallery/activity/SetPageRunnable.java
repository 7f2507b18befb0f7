/*
 * Runnable that stores the given path as the edit screen's image path, reached through the load
 * observer's holder. Only then does it load the thumbnail.
 */
package com.taldetor.android.gallery.activity;

class SetPageRunnable implements Runnable {
    final GalleryItemLoadObserver owner;
    private final String pageUrl;

    SetPageRunnable(GalleryItemLoadObserver this_owner, String str) {
        this.owner = this_owner;
        this.pageUrl = str;
    }

    @Override
    public void run() {
        this.owner.holder.activity.imagePath = this.pageUrl;
        this.owner.holder.activity.loadThumbnail();
    }
}
