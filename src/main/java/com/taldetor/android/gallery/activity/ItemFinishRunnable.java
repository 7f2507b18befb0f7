/*
 * UI-thread runnable that closes the progress dialog, shows a toast by resource id and finishes
 * the item activity, in that order.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

/*default*/ class ItemFinishRunnable implements Runnable {
    final GalleryItemActivity activity;

    /*default*/ ItemFinishRunnable(GalleryItemActivity activity) {
        this.activity = activity;
    }

    public void run() {
        DialogUtils.dismissDialog(activity, activity.progressDialog);
        ToastUtils.showToast(activity, 2131231056);
        activity.finish();
    }
}
