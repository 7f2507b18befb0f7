/*
 * UI-thread runnable that shows the progress view, loads the bundled items-by-tag HTML page into
 * the gallery web view and refreshes the tags adapter.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

/*default*/ class TagsLoadRunnable implements Runnable {
    final GalleryReloadThread holder;

    /*default*/ TagsLoadRunnable(GalleryReloadThread holder) {
        this.holder = holder;
    }

    public void run() {
        holder.galleryView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        holder.galleryView.webView.loadUrl("file:///android_asset/html/items_by_tag.html");
        holder.galleryView.tagsAdapter.notifyDataSetChanged();
    }
}
