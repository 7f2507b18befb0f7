/*
 * Background thread that resets the gallery view's query fields for a fresh load, then hands UI
 * work to TagsLoadRunnable.
 */
package com.taldetor.android.gallery.activity;

import garteto.request.SessionManager;
import garteto.util.FileSaver;

class GalleryReloadThread extends Thread {
    final GalleryView galleryView;

    GalleryReloadThread(GalleryView galleryView) {
        this.galleryView = galleryView;
    }

    @Override
    public void run() {
        // Paging starts over from offset 0 with the more-items request count cleared.
        galleryView.start = 0;
        galleryView.moreItemsReqCount = 0;
        // Null when no profile user is set or it is the session user's own id, otherwise "1"; for
        // example, session id 3 viewing user 7 gives "1".
        galleryView.privateOrPublic = galleryView.currentUser == null || SessionManager.getInstance().getUser().getId().equals(galleryView.currentUser.getId()) ? null : "1";
        galleryView.appendData = false;
        galleryView.sortBy = "created_at";
        galleryView.currentTag = galleryView.searchedTag;
        FileSaver.checkSpace(galleryView.getContext(), 10L);
        galleryView.activity.runOnUiThread(new TagsLoadRunnable(this));
    }

}
