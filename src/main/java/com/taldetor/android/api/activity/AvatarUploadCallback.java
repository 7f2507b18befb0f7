/*
 * Finishes UserAvatarUploadActivity once the upload request ends. Success removes dialog 1012 and
 * reports RESULT_OK with the activity's intent before finishing. An error finishes without setting
 * a result here or removing that dialog.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.content.Intent;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;

class AvatarUploadCallback implements ResponseListener {
    final UserAvatarUploadActivity activity;
    
    AvatarUploadCallback(UserAvatarUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult requestResult) {
        activity.removeDialog(1012);
        Intent intent = activity.getIntent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onError(RequestResult requestResult, Exception ex) {
        activity.finish();
    }
}
