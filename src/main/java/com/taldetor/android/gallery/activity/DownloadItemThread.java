/*
 * Background thread that downloads the edited item's image into a local folder under a per-item
 * file name, and reports the result through a load observer that holds this thread.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.NetworkUtils;

class DownloadItemThread extends Thread {
    final GalleryItemEditActivity activity;

    DownloadItemThread(GalleryItemEditActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public void run() {
        // The target folder is two string resources joined with a slash.
        String path = new StringBuilder(String.valueOf(this.activity.getString(2131230841))).append("/").append(this.activity.getString(2131230843)).toString();
        // For example, item id 7 gives "gallery_item_7.png".
        String filename = "gallery_item_" + this.activity.item.getId() + ".png";
        String url = this.activity.item.getMidUrl();
        // Any URL that does not contain "http" is treated as relative and is prefixed with the
        // gallery data address, so "a/b.png" becomes that address plus "a/b.png".
        if (!this.activity.item.getMidUrl().contains("http")) {
            url = "http://gallery.example/gallery/data/" + this.activity.item.getMidUrl();
        }
        NetworkUtils.downloadFile(url, true, false, path, filename, new GalleryItemLoadObserver(this));
    }
}
