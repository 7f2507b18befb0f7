/*
 * Click listener that opens the camera screen, named by class string, and waits for its result.
 */
package com.taldetor.android.gallery.activity;

import android.content.Intent;
import android.view.View;

class OpenCameraClickListener implements View.OnClickListener {
    final GalleryItemActivity activity;

    OpenCameraClickListener(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent cameraIntent = new Intent();
        cameraIntent.setClassName(activity.getPackageName(), "com.taldetor.picsin.camera.CameraMainActivity");
        // This extra tells the camera screen it was opened from another screen rather than
        // directly.
        cameraIntent.putExtra("from.where.opened", "from.other.app");

        // Request code 4540 is also the result code ResultFinishThread sets when the item belongs
        // to the session user.
        activity.startActivityForResult(cameraIntent, 4540);

    }
}
