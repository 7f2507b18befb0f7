/*
 * Click handler that starts a new item save thread on each click. Any exception from creating or
 * starting the thread is printed.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class StartThreadClickListener implements View.OnClickListener {
    final GalleryItemEditActivity activity;

    StartThreadClickListener(GalleryItemEditActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public void onClick(View arg0) {
        try {
            new ItemSaveThread(this).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
