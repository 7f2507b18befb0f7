/*
 * Click handler that toggles the item screen's membox list. Each click clears the container, then
 * either leaves it empty or fills it with one view per album from the list given at construction.
 * It also swaps the arrow icon and the label and flips the activity's memboxesVisible flag.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import garteto.model.Album;

class ToggleMemboxesListener implements View.OnClickListener {
    final GalleryItemActivity activity;
    private final ArrayList memboxes;

    ToggleMemboxesListener(GalleryItemActivity this_activity, ArrayList arrayList) {
        this.activity = this_activity;
        this.memboxes = arrayList;
    }

    @Override
    public void onClick(View v) {
        LinearLayout memboxesContainer = (LinearLayout) this.activity.findViewById(2131493404);
        // When the list is visible, the click hides it and the label offers to show it again. For
        // example, with 3 albums it reads "Show  memboxes  (3)".
        if (this.activity.memboxesVisible) {
            memboxesContainer.removeAllViews();
            ((ImageView) this.activity.findViewById(2131493402)).setBackgroundResource(2130837595);
            ((TextView) this.activity.findViewById(2131493403)).setText("Show  memboxes  (" + this.memboxes.size() + ")");
            this.activity.memboxesVisible = false;
            return;
        }
        // The container is cleared before it is refilled, so repeated toggles never duplicate
        // rows.
        memboxesContainer.removeAllViews();
        ((ImageView) this.activity.findViewById(2131493402)).setBackgroundResource(2130837594);
        ((TextView) this.activity.findViewById(2131493403)).setText("Hide  memboxes  (" + this.memboxes.size() + ")");
        // The count shown in the label comes from this same list, so the label always matches the
        // number of rows added.
        for (int i = 0; i < this.memboxes.size(); i++) {
            memboxesContainer.addView(this.activity.createMemberView((Album) this.memboxes.get(i)));
        }
        this.activity.memboxesVisible = true;
    }
}
