package com.taldetor.android.gallery.activity;

import garteto.util.ToastUtils;

class ShowAlbumErrorRunnable implements Runnable {
    final GalleryChooseAlbumActivity activity;

    ShowAlbumErrorRunnable(GalleryChooseAlbumActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public void run() {
        // Error toast with the album failure string.
        ToastUtils.showToast(this.activity.activity, this.activity.getString(2131231207));
    }
}
