/*
 * A tap flips the row's checkbox and reports its new state with the row position fixed at
 * construction; isChecked is read after the flip, so the new value is passed on.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.CheckBox;

class ShareClickListener implements View.OnClickListener {
    final MemboxShareAdapter holder;
    private final CheckBox checkBox;
    private final int position;
    
    ShareClickListener(MemboxShareAdapter holder, CheckBox ch, int position) {
        this.holder = holder;
        this.checkBox = ch;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
        holder.activity.setUserSelected(checkBox.isChecked(), position);
    }
}
