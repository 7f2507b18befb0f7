package com.taldetor.android.gallery.activity;

class ShowRecentPhotosRunnable implements Runnable {
    final GalleryViewClickListener owner;

    ShowRecentPhotosRunnable(GalleryViewClickListener this_owner) {
        this.owner = this_owner;
    }

    @Override
    public void run() {
        // The view is made visible before its contents are replaced with the "recent" set.
        this.owner.view.setVisibility(0);
        this.owner.view.loadUserPhotos("recent");
    }
}
