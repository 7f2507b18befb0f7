/*
 * Closes the item edit screen with a cancelled result when the dialog this listener is attached to
 * is cancelled.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.content.DialogInterface;

class CancelResultListener implements DialogInterface.OnCancelListener {
    final GalleryItemEditActivity activity;

    CancelResultListener(GalleryItemEditActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        // The result is set before finish() so that it is delivered along with the close.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
