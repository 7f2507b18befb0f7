/*
 * Binder action, run from a dialog, that opens the avatar upload screen when the network is
 * available and otherwise shows SharingHelper's info dialog. The dialog is held as a plain Object
 * together with its class. Its dismiss method is found and invoked reflectively after the upload
 * screen starts.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;
import android.view.View;

import garteto.sharing.SharingHelper;
import garteto.util.NetworkUtils;
import garteto.util.ReflectionUtils;
import garteto.util.ViewBinder;

class AvatarUploadClickListener implements ViewBinder {

    private final Object dialog;
    private final Class dialogClass;
    final UserPublicProfileActivity activity;

    AvatarUploadClickListener(final UserPublicProfileActivity activity, final Class dialogClass, final Object dialog) {
        this.activity = activity;
        this.dialogClass = dialogClass;
        this.dialog = dialog;
    }

    @Override
    public void bindView(View view, Object data) {

        try {
            if (!NetworkUtils.isNetworkAvailable(activity.activity)) {
                SharingHelper.showInfoDialog(activity.activity);
            } else {
                // The activity's own intent is reused and retargeted, so its extras travel to the
                // upload screen.
                final Intent intent = activity.getIntent();

                intent.setClass(activity.activity, UserAvatarUploadActivity.class);
                activity.startActivityForResult(intent, 122);
                // If starting the upload screen throws, the dismiss call is skipped and the dialog
                // stays open.
                ReflectionUtils.findDeclaredMethod(this.dialogClass, "dismiss").invoke(this.dialog);
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
