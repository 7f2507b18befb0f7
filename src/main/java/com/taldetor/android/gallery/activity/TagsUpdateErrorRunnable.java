/*
 * Error step after a failed tag save: it first dismisses the item screen's progress dialog, then
 * shows a toast of a fixed string resource id.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

/**
 * The item's tags could not be saved.
 */
class TagsUpdateErrorRunnable implements Runnable {
    final GalleryItemActivity activity;

    TagsUpdateErrorRunnable(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogUtils.dismissDialog(activity, activity.progressDialog);
        ToastUtils.showToast(activity, 2131231056);
    }
}
