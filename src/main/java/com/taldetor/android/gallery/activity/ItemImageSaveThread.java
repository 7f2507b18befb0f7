/*
 * Background thread that downloads the item's original-size image to writable storage under a
 * timestamped .png name, then passes the saved file's path to openExport. Failures go to
 * showNetworkError or to a toast on the UI thread.
 */
package com.taldetor.android.gallery.activity;

import java.io.File;
import java.io.InputStream;

import garteto.util.FileSaver;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

/*default*/ class ItemImageSaveThread extends Thread {
    final GalleryItemActivity activity;

    /*default*/ ItemImageSaveThread(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (FileSaver.isStorageWritable()) {
            // The name is a resource string, an underscore and the current millis, so saves made
            // at least a millisecond apart get distinct names.
            String fileName = activity.getResources().getString(2131230840) + "_" + System.currentTimeMillis() + ".png";
            if (NetworkUtils.isNetworkAvailable(activity)) {
                try {
                    String imageUrl = "http://gallery.example/items/" + activity.item.getId() + "/orig";
                    InputStream inputStream = NetworkUtils.openStream(imageUrl);
                    File destinationFile = FileSaver.save(activity.getResources().getString(2131230843), fileName, inputStream);
                    // The dialog closes before openExport runs. Any exception from opening, saving
                    // or exporting is reported as a network error.
                    DialogUtils.dismissDialog(activity, activity.progressDialog);
                    activity.openExport(destinationFile.getAbsolutePath());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    DialogUtils.dismissDialog(activity, activity.progressDialog);
                    activity.showNetworkError();
                }
            } else {
                activity.showNetworkError();
            }
        } else {
            DialogUtils.dismissDialog(activity, activity.progressDialog);
            activity.runOnUiThread(new ShowToastRunnable(this));
        }
    }
}
