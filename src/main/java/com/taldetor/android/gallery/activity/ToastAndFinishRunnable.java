/*
 * Runnable that shows the could-not-load message and then finishes the gallery item activity.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.R;

import garteto.util.ToastUtils;

class ToastAndFinishRunnable implements Runnable {
    final GalleryItemActivity activity;

    ToastAndFinishRunnable(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.showToast(activity, R.string.could_not_load_contest_data);
        activity.finish();
    }
}
