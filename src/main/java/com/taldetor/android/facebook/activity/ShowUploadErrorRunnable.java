/*
 * Runs on the UI thread after a cancelled login (request 56). It toasts the photo load error and
 * unticks picsinCheckBox, undoing the tick that started the login.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.R;

import garteto.util.ToastUtils;

class ShowUploadErrorRunnable implements Runnable {
    final UploadToFacebookActivity activity;

    ShowUploadErrorRunnable(UploadToFacebookActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        ToastUtils.showToast(activity, activity.getString(R.string.facebook_upload_msg_cant_load_photo));
        activity.picsinCheckBox.setChecked(false);
    }
}
