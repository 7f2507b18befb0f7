/*
 * Reports a finished upload: shows a short toast in the middle of the screen, marks the activity
 * result as OK and closes the activity.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.widget.Toast;

class GalleryUploadCompleteRunnable implements Runnable {
    final GalleryUploadActivity activity;

    GalleryUploadCompleteRunnable(GalleryUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast toast = Toast.makeText(this.activity.getApplicationContext(), R.string.gallery_upload_photo_complete, 0);
        // Gravity 17 is Gravity.CENTER, and the zero offsets keep the toast exactly centred.
        toast.setGravity(17, 0, 0);
        toast.show();
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
