/*
 * Ends BloggerOAuthActivity with RESULT_FIRST_USER when its progress dialog is cancelled, the same
 * code it returns when the user backs out.
 */
package com.taldetor.android.blogger;

import android.app.Activity;
import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final BloggerOAuthActivity activity;

    CancelListener(BloggerOAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        activity.setResult(Activity.RESULT_FIRST_USER);
        activity.finish();
    }
}
