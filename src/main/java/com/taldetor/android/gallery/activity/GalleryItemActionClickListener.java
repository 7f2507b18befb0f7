/*
 * Click listener tied to one Rate given at construction; each click opens, through the gallery
 * item activity, the profile of the user that rate carries.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.model.Rate;

class GalleryItemActionClickListener implements View.OnClickListener {
    private final Rate b;
    final GalleryItemActivity activity;

    GalleryItemActionClickListener(GalleryItemActivity activity, Rate action) {
        this.activity = activity;
        this.b = action;
    }

    @Override
    public void onClick(View v) {
        activity.openUserProfile(this.b.getUser());
    }
}
