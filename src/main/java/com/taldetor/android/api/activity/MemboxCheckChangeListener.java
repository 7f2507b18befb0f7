/*
 * Passes each check change of a share row's checkbox to the activity's setUserSelected, together
 * with the row position fixed when this listener was built.
 */
package com.taldetor.android.api.activity;

import android.widget.CompoundButton;

class MemboxCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MemboxShareAdapter holder;
    private final int position;
    
    MemboxCheckChangeListener(MemboxShareAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        holder.activity.setUserSelected(isChecked, position);
    }
}
