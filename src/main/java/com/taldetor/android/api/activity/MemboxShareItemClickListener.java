/*
 * A tap anywhere on a row flips the checkbox found by R.id.gf_checkbox inside that row, then
 * reports the box's new state with the row position; isChecked is read after the flip.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class MemboxShareItemClickListener implements AdapterView.OnItemClickListener {
    final MemboxShareWithActivity activity;
    
    MemboxShareItemClickListener(MemboxShareWithActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox cb = (CheckBox) view.findViewById(R.id.gf_checkbox);
        cb.setChecked(!cb.isChecked());
        activity.setUserSelected(cb.isChecked(), position);
    }
}
