/*
 * Runnable that shows a fixed string resource as a toast and then closes the item screen.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.ToastUtils;

class FinishWithErrorRunnable implements Runnable {
    final GalleryItemActivity activity;

    FinishWithErrorRunnable(GalleryItemActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public void run() {
        ToastUtils.showToast(this.activity, 2131231056);
        this.activity.finish();
    }
}
