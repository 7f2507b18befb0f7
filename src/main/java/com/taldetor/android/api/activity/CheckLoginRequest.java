/*
 * Dialog binder action that asks the profile activity for the external account's user info with
 * code 123, then dismisses the dialog through a reflective dismiss call.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.util.ReflectionUtils;
import garteto.util.ViewBinder;

class CheckLoginRequest implements ViewBinder {

    private final Object dialog;
    private final Class dialogClass;

    final UserPublicProfileActivity activity;

    CheckLoginRequest(final UserPublicProfileActivity activity, final Class dialogClass, final Object dialog) {
        this.activity = activity;
        this.dialogClass = dialogClass;
        this.dialog = dialog;
    }

    @Override
    public void bindView(View view, Object data) {
        try {
            activity.fetchFacebookUserInfo(123);
            // Dismiss runs only if the fetch call did not throw; on an exception the stack trace
            // is printed and the dialog stays open.
            ReflectionUtils.findDeclaredMethod(this.dialogClass, "dismiss").invoke(this.dialog);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
