/*
 * Runnable that shows an item's like count in two places and sets a section's visibility according
 * to whether the list is empty.
 */
package com.taldetor.android.gallery.activity;

import android.widget.TextView;

import java.util.ArrayList;

class UpdateLikesRunnable implements Runnable {
    final GalleryItemActivity activity;
    private final ArrayList likes;

    UpdateLikesRunnable(GalleryItemActivity this_activity, ArrayList arrayList) {
        this.activity = this_activity;
        this.likes = arrayList;
    }

    @Override
    public void run() {
        this.activity.likesView.setText("" + this.likes.size());
        // An empty list gives one visibility value and a non-empty list the other.
        this.activity.findViewById(2131493406).setVisibility(this.likes.size() == 0 ? 8 : 0);
        ((TextView) this.activity.findViewById(2131493408)).setText(new StringBuilder(String.valueOf(this.likes.size())).append(" people like this").toString());
    }
}
