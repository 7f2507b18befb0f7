/*
 * Click listener that carries a list from construction and, on click, hands itself and that list
 * to an ItemListToggleRunnable on the UI thread.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import java.util.ArrayList;

class GalleryItemListClickListener implements View.OnClickListener {
    private final ArrayList b;
    final GalleryItemActivity activity;

    GalleryItemListClickListener(GalleryItemActivity activity, ArrayList list) {
        this.activity = activity;
        this.b = list;
    }

    @Override
    public void onClick(View v) {
        // Click callbacks already run on the UI thread, so runOnUiThread runs the toggle at once
        // rather than queueing it.
        activity.runOnUiThread(new ItemListToggleRunnable(this, this.b));
    }
}
