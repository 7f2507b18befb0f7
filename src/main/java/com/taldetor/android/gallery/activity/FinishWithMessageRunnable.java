/*
 * Runnable that shows a fixed string resource as a toast and then closes the item edit screen. The
 * screen's activity field serves as the toast context.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.ToastUtils;

class FinishWithMessageRunnable implements Runnable {
    final GalleryItemEditActivity activity;

    FinishWithMessageRunnable(GalleryItemEditActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public void run() {
        ToastUtils.showToast(this.activity.activity, 2131231056);
        this.activity.finish();
    }
}
