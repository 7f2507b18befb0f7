/*
 * On accepting, every selected user whose value is still null gets 1, then the activity saves and
 * finishes. Values that are already set keep them. Replacing a value for an existing key is not a
 * structural change, so the keySet loop stays valid.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

import java.util.Set;

class MemboxShareAcceptDialogListener implements DialogInterface.OnClickListener {
    final MemboxShareWithActivity activity;
    
    MemboxShareAcceptDialogListener(MemboxShareWithActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Set<Integer> keys = activity.selectedUsers.keySet();
        for (Integer key : keys) {
            if (activity.selectedUsers.get(key) == null) {
                activity.selectedUsers.put(key, 1);
            }
        }
        activity.saveAndFinish();
    }
}
