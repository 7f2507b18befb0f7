/*
 * Dialog button handler that only cancels the dialog; unlike DialogCancelListener it leaves
 * pendingComment untouched.
 */
package com.taldetor.android.gallery.activity;

import android.content.DialogInterface;

/*default*/ class DialogDismissListener implements DialogInterface.OnClickListener {
    final GalleryItemActivity activity;

    /*default*/ DialogDismissListener(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
