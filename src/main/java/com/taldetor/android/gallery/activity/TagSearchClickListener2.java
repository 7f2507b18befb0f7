package com.taldetor.android.gallery.activity;

import android.view.View;

/*default*/ class TagSearchClickListener2 implements View.OnClickListener {
    final AvatarLoadThread holder;
    private final String tag;

    /*default*/ TagSearchClickListener2(AvatarLoadThread holder, String tag) {
        this.holder = holder;
        this.tag = tag;
    }

    /**
     * Searches for the tag captured when this listener was created.
     */
    @Override
    public void onClick(View v) {
        holder.view.searchByTag(tag);
    }
}
