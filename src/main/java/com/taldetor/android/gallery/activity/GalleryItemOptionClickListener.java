/*
 * Click listener tied to one Comment given at construction; each click opens, through the gallery
 * item activity, the profile of the user that comment carries.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.model.Comment;

class GalleryItemOptionClickListener implements View.OnClickListener {
    private final Comment b;
    final GalleryItemActivity activity;

    GalleryItemOptionClickListener(GalleryItemActivity activity, Comment itemData) {
        this.activity = activity;
        this.b = itemData;
    }

    @Override
    public void onClick(View v) {
        activity.openUserProfile(this.b.getUser());
    }
}
