/*
 * Confirming the dialog reloads the membox members through loadMembers; selectedPermission is left
 * untouched here.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class MemboxManageOkListener implements DialogInterface.OnClickListener {
    final MemboxManageActivity activity;
    
    MemboxManageOkListener(MemboxManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadMembers();
    }
}
