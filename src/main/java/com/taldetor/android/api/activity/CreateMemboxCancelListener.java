/*
 * Finishes CreateMemboxActivity whenever the dialog this listener is attached to is cancelled;
 * dismissing the dialog without cancelling it does not reach this listener.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class CreateMemboxCancelListener implements DialogInterface.OnCancelListener {
    final CreateMemboxActivity activity;
    
    CreateMemboxCancelListener(CreateMemboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
