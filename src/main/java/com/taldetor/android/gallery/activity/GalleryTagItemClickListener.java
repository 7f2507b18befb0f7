/*
 * Handles a tap on a tag in a list. It records a new selection and queues a refresh on the UI
 * thread only when the tapped position differs from the last one. On every tap it stores that
 * tag's name, shows the dialog and starts a thread that loads photos.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.AdapterView;

import garteto.util.DialogUtils;
import garteto.model.Tag;

class GalleryTagItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryView view;

    GalleryTagItemClickListener(GalleryView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View clickedView, int position, long arg3) {
        if (this.view.lastSelected != position) {
            this.view.lastSelected = position;
            this.view.activity.runOnUiThread(new TagsRefreshRunnable2(this));
        }
        // The item at that position must be a Tag, or the cast throws.
        this.view.searchedTag = ((Tag) adapterView.getItemAtPosition(position)).getTagName();
        DialogUtils.showDialog(this.view.activity, this.view.dialog);
        new UserPhotosLoadThread(this).start();
    }
}
