/*
 * Posted to the UI thread after a failed access token exchange; ends BloggerOAuthActivity with
 * RESULT_FIRST_USER and an empty result intent.
 */
package com.taldetor.android.blogger;

import android.app.Activity;
import android.content.Intent;

class FinishResultRunnable implements Runnable {
    final BloggerOAuthActivity activity;

    FinishResultRunnable(BloggerOAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent resultIntent = new Intent();
        activity.setResult(Activity.RESULT_FIRST_USER, resultIntent);
        activity.finish();
    }
}
