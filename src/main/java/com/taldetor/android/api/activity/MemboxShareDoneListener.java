/*
 * Counts the checked boxes among pendingPermissions. With none checked, the screen closes with
 * RESULT_CANCELED; otherwise dialog 0 is shown and the choice moves there. Each value must be a
 * CheckBox, or the cast throws.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import java.util.Set;

class MemboxShareDoneListener implements View.OnClickListener {
    final MemboxShareWithActivity activity;
    
    MemboxShareDoneListener(MemboxShareWithActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Set<Integer> keys = activity.pendingPermissions.keySet();
        int count = 0;
        for (Integer key : keys) {
            CheckBox cb = (CheckBox) activity.pendingPermissions.get(key);
            if (cb.isChecked()) count++;
        }
        if (count == 0) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else {
            activity.showDialog(0);
        }
    }
}
