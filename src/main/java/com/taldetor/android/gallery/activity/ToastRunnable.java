/*
 * Runnable that shows a toast saying the camera operation could not be opened.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.R;

import garteto.util.ToastUtils;

class ToastRunnable implements Runnable {
    final GalleryItemActivity activity;

    ToastRunnable(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.showToast(activity, activity.getString(R.string.camera_applycamoperation_open_err_s));
    }
}
