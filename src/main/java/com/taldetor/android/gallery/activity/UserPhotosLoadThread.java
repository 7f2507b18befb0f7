/*
 * Background thread that loads the user's popular or recent photos, chosen by the view's
 * photosType and limited by limitByDays; a null or other type loads nothing.
 */
package com.taldetor.android.gallery.activity;

/*default*/ class UserPhotosLoadThread extends Thread {
    final GalleryTagItemClickListener holder;

    /*default*/ UserPhotosLoadThread(GalleryTagItemClickListener holder) {
        this.holder = holder;
    }

    public void run() {
        if (holder.view.photosType != null && holder.view.photosType.equals("popular")) {
            holder.view.loadUserPopularPhotos(holder.view.limitByDays);
        } else if (holder.view.photosType != null && holder.view.photosType.equals("recent")) {
            holder.view.loadUserRecentPhotos(holder.view.limitByDays);
        }
    }
}
