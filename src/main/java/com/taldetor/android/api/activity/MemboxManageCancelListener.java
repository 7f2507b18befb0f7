/*
 * Cancels the permission dialog and sets selectedPermission back to -1, so no choice made in the
 * cancelled dialog stays recorded on MemboxManageActivity.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class MemboxManageCancelListener implements DialogInterface.OnClickListener {
    final MemboxManageActivity activity;
    
    MemboxManageCancelListener(MemboxManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.selectedPermission = -1;
    }
}
