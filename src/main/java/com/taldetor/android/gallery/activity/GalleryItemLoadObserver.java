/*
 * Observer for an item download started by DownloadItemThread: when notified, it closes the
 * activity's progress dialog and either shows the loaded image page or falls back to showing the
 * activity.
 */
package com.taldetor.android.gallery.activity;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import garteto.util.DialogUtils;

class GalleryItemLoadObserver implements Observer {
    final DownloadItemThread holder;

    GalleryItemLoadObserver(DownloadItemThread holder) {
        this.holder = holder;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The data must be a HashMap whose first key in key-set order is the image file path; an
        // empty map makes this index throw.
        String imageFile = (String) ((HashMap) data).keySet().toArray()[0];
        // Dismissed before branching so the dialog closes whether or not a file was produced.
        DialogUtils.dismissDialog(holder.activity.activity, holder.activity.progressDialog);
        // A null key means no image file, so ShowActivityRunnable runs instead of SetPageRunnable.
        if (imageFile != null) {
            holder.activity.runOnUiThread(new SetPageRunnable(this, imageFile));
        } else {
            holder.activity.runOnUiThread(new ShowActivityRunnable(this));
        }
    }

}
