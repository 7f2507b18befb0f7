/*
 * Removes the tag at a stored position from the activity's tag list, reached through two nested
 * holders. It then refreshes the adapter and scrolls the list back to the top.
 */
package com.taldetor.android.gallery.activity;

import android.widget.ListView;

class GalleryItemRemoveRunnable implements Runnable {
    final TagListClickListener holder;
    private final int position;
    private final ListView listView;

    GalleryItemRemoveRunnable(TagListClickListener holder, int position, ListView listView) {
        this.holder = holder;
        this.position = position;
        this.listView = listView;
    }

    @Override
    public void run() {
        this.holder.holder.activity.tags.remove(this.position);
        // The adapter has to be notified after the list changes, or it keeps showing the removed
        // row.
        this.holder.holder.activity.tagsAdapter.notifyDataSetChanged();
        this.listView.setSelection(0);
    }
}
