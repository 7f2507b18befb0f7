package com.taldetor.android.gallery.activity;

import garteto.util.ToastUtils;

class ShowAlbumErrorRunnable implements Runnable {
    final GalleryChooseAlbumActivity activity;

    ShowAlbumErrorRunnable(GalleryChooseAlbumActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public void run() {
        // Asks for a name: the new album's name was empty.
        ToastUtils.showToast(this.activity.activity, this.activity.getString(2131231207));
    }
}
