/*
 * Used as a click listener that ends the album chooser.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the album choice without an album.
 */
class ChooseAlbumCancelClickListener implements View.OnClickListener {
    final GalleryChooseAlbumActivity activity;

    ChooseAlbumCancelClickListener(GalleryChooseAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no Intent, the caller's onActivityResult gets RESULT_CANCELED and null data.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
