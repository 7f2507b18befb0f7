/*
 * Sets every pending checkbox to the master box's state. Checking adds each key to selectedUsers
 * with a null value, which the accept and reject dialogs later turn into 1 or 0. Unchecking
 * removes the key.
 */
package com.taldetor.android.api.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.Set;

class MemboxShareSelectAllListener implements CompoundButton.OnCheckedChangeListener {
    final MemboxShareWithActivity activity;
    
    MemboxShareSelectAllListener(MemboxShareWithActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Set<Integer> keys = activity.pendingPermissions.keySet();
        for (Integer key : keys) {
            ((CheckBox)activity.pendingPermissions.get(key)).setChecked(isChecked);

            if (isChecked) {
                activity.selectedUsers.put(key, null);
            } else {
                activity.selectedUsers.remove(key);
            }
        }
    }
}
