/*
 * Opens the avatar upload screen when the bound view fires, or shows SharingHelper's info dialog
 * instead when no network is available. After starting the upload activity for a result, it finds
 * a method named "dismiss" on targetClass and invokes it on target. Any exception is printed and
 * swallowed.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;
import android.view.View;

import java.lang.reflect.Method;

import garteto.util.NetworkUtils;
import garteto.util.ReflectionUtils;
import garteto.util.ViewBinder;
import garteto.sharing.SharingHelper;

class AvatarPickCallback implements ViewBinder {
    final ProfileSettingsActivity activity;
    private final Class targetClass;
    private final Object target;
    
    AvatarPickCallback(ProfileSettingsActivity activity, Class targetClass, Object target) {
        this.activity = activity;
        this.targetClass = targetClass;
        this.target = target;
    }

    @Override
    public void bindView(View view, Object data) {
        try {
            if (!NetworkUtils.isNetworkAvailable(activity.activity)) {
                SharingHelper.showInfoDialog(activity.activity);
            } else {
                Intent intent = activity.getIntent();
                // The activity's own launch intent is retargeted rather than a new one built, so
                // the extras it carries go along to UserAvatarUploadActivity.
                intent.setClass(activity.activity, UserAvatarUploadActivity.class);
                activity.startActivityForResult(intent, 16);
                // If starting the activity throws, this lookup and the dismiss are skipped.
                Method dismiss = ReflectionUtils.findDeclaredMethod(targetClass, "dismiss");
                dismiss.invoke(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
