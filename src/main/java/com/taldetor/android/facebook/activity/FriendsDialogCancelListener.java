/*
 * Finishes the friends screen when the dialog this listener is attached to is cancelled.
 */
package com.taldetor.android.facebook.activity;

import android.content.DialogInterface;

class FriendsDialogCancelListener implements DialogInterface.OnCancelListener {
    final FacebookFriendsActivity activity;
    
    FriendsDialogCancelListener(FacebookFriendsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog)
    {
        activity.finish();
    }
}
