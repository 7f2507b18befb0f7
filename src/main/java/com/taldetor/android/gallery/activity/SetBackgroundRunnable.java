/*
 * Runnable that sets the given drawable as the edit screen's thumbnail background and makes both
 * the thumbnail and the save button visible.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.graphics.drawable.BitmapDrawable;

class SetBackgroundRunnable implements Runnable {
    final GalleryItemEditActivity activity;
    private final BitmapDrawable drawable;

    SetBackgroundRunnable(GalleryItemEditActivity this_activity, BitmapDrawable bitmapDrawable) {
        this.activity = this_activity;
        this.drawable = bitmapDrawable;
    }

    @Override
    public void run() {
        this.activity.thumbnailView.setBackgroundDrawable(this.drawable);
        this.activity.thumbnailView.setVisibility(View.VISIBLE);
        // The save button is shown together with the thumbnail.
        this.activity.saveButton.setVisibility(View.VISIBLE);
    }
}
