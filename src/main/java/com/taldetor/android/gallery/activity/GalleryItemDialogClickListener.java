/*
 * Dialog button listener that deletes the current item through the gallery item activity; the
 * button id is ignored, so any button it is attached to deletes.
 */
package com.taldetor.android.gallery.activity;

import android.content.DialogInterface;

class GalleryItemDialogClickListener implements DialogInterface.OnClickListener {
    final GalleryItemActivity activity;

    GalleryItemDialogClickListener(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.deleteItem();
    }
}
