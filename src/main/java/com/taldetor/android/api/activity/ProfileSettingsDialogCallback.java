/*
 * When its view fires, asks the settings activity to fetch Facebook user info with code 13, then
 * finds a method named "dismiss" on targetClass and invokes it on target. If the fetch throws, the
 * dismiss is skipped. Every exception is printed and swallowed.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import java.lang.reflect.Method;

import garteto.util.ReflectionUtils;
import garteto.util.ViewBinder;

class ProfileSettingsDialogCallback implements ViewBinder {
    final ProfileSettingsActivity activity;
    private final Class targetClass;
    private final Object target;
    
    ProfileSettingsDialogCallback(ProfileSettingsActivity activity, Class targetClass, Object target) {
        this.activity = activity;
        this.targetClass = targetClass;
        this.target = target;
    }

    @Override
    public void bindView(View view, Object data) {
        try {
            activity.fetchFacebookUserInfo(13);
            Method dismiss = ReflectionUtils.findDeclaredMethod(targetClass, "dismiss");
            dismiss.invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
