/*
 * Dialog button handler that passes whatever comment the activity holds in pendingComment to
 * deleteComment, without cancelling the dialog itself.
 */
package com.taldetor.android.gallery.activity;

import android.content.DialogInterface;

/*default*/ class DialogConfirmListener implements DialogInterface.OnClickListener {
    final GalleryItemActivity activity;

    /*default*/ DialogConfirmListener(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.deleteComment(activity.pendingComment);
    }
}
