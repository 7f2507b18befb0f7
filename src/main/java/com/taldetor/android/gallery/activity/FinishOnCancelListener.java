/*
 * Dialog cancel listener that finishes the gallery item activity, so cancelling the dialog (back
 * key or touch outside) also closes the screen.
 */
package com.taldetor.android.gallery.activity;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final GalleryItemActivity activity;

    FinishOnCancelListener(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }

}
