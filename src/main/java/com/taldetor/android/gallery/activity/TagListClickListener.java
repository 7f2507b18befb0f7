/*
 * List item listener that sets the selected tag from tagValues at the clicked position, reloads
 * the gallery, and posts a removal step for that position.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class TagListClickListener implements AdapterView.OnItemClickListener {
    private final ListView lv;
    final TagListSetupRunnable holder;

    TagListClickListener(TagListSetupRunnable holder, ListView listView) {
        this.holder = holder;
        this.lv = listView;
    }

    @Override
    public void onItemClick(AdapterView parentAdapter, View view, int position, long id) {

        // The tag is stored before reloadGallery so the reload uses it.
        holder.activity.selectedTag = (String) holder.activity.tagValues.get(position);

        holder.activity.reloadGallery();

        // The list view and position go to GalleryItemRemoveRunnable, which does the list update
        // on the UI thread.
        holder.activity.runOnUiThread(new GalleryItemRemoveRunnable(this, position, lv));
    }
}
