/*
 * List item listener that selects the tag whose name sits at the clicked position.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.AdapterView;

class TagItemClickListener implements AdapterView.OnItemClickListener {
    final TagListSetupRunnable holder;

    TagItemClickListener(TagListSetupRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {

        // tagNames must have the same order and length as the list adapter, since the position
        // indexes it directly.
        holder.activity.selectTag((String) holder.activity.tagNames.get(position));
    }
}
