/*
 * For the gallery view of a GalleryRefreshThread, shows the progress indicator, loads the
 * items_by_tag page into the web view and notifies the tags adapter.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class TagsRefreshRunnable implements Runnable {

	final GalleryRefreshThread holder;

	TagsRefreshRunnable(GalleryRefreshThread holder) {
		this.holder = holder;
	}

	public void run() {
		holder.galleryView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
		holder.galleryView.webView.loadUrl("file:///android_asset/html/items_by_tag.html");
		holder.galleryView.tagsAdapter.notifyDataSetChanged();
	}
}
