/*
 * Dialog button handler that cancels the dialog and clears pendingComment, the comment
 * DialogConfirmListener would otherwise pass to deleteComment.
 */
package com.taldetor.android.gallery.activity;

import android.content.DialogInterface;

/*default*/ class DialogCancelListener implements DialogInterface.OnClickListener {
    final GalleryItemActivity activity;

    /*default*/ DialogCancelListener(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
        activity.pendingComment = null;
    }
}
