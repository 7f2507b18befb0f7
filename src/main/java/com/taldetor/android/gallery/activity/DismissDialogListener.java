/*
 * Dialog button handler that cancels the dialog that was clicked, which also fires any cancel
 * listener set on that dialog.
 */
package com.taldetor.android.gallery.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final GalleryChooseAlbumActivity activity;

    DismissDialogListener(GalleryChooseAlbumActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.cancel();
    }
}
