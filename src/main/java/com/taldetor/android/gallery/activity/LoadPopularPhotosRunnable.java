/*
 * Runnable that makes the gallery view visible and loads its user photos with the "popular" type.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class LoadPopularPhotosRunnable implements Runnable {
    final GalleryPhotosTypeClickListener holder;

    LoadPopularPhotosRunnable(GalleryPhotosTypeClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.view.setVisibility(View.VISIBLE);
        holder.view.loadUserPhotos("popular");

    }

}
