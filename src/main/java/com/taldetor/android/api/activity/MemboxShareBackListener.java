/*
 * The back button closes the share screen with RESULT_CANCELED, so the caller gets a cancel rather
 * than a selection.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.view.View;

class MemboxShareBackListener implements View.OnClickListener {
    final MemboxShareWithActivity activity;
    
    MemboxShareBackListener(MemboxShareWithActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
