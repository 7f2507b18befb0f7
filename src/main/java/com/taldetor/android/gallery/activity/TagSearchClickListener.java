/*
 * Click handler that runs the adapter activity's searchByTag with the tag fixed at construction,
 * so each listener carries its own tag.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

/*default*/ class TagSearchClickListener implements View.OnClickListener {
    final TagListAdapter holder;
    private final String tag;

    /*default*/ TagSearchClickListener(TagListAdapter holder, String tag) {
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        holder.activity.searchByTag(tag);
    }
}
