/*
 * Click listener tied to one Comment that opens the activity's dialog with id 1214 for it.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.model.Comment;

class GalleryItemShowDialogClickListener implements View.OnClickListener {
    private final Comment b;
    final GalleryItemActivity activity;

    GalleryItemShowDialogClickListener(GalleryItemActivity activity, Comment itemData) {
        this.activity = activity;
        this.b = itemData;
    }

    @Override
    public void onClick(View v) {
        // showDialog takes only an id, so the comment is put on the activity first where the
        // dialog code can reach it.
        activity.pendingComment = this.b;
        activity.showDialog(1214);
    }
}
