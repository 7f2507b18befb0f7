/*
 * Removes a fixed view chosen when the listener is built, not the clicked view, so the click
 * target and the removed view may differ.
 */
package com.taldetor.android.facebook.activity;

import android.view.View;

class TagPhotoClickListener implements View.OnClickListener {
    final FacebookTagPhotoActivity activity;
    private final View view;
    
    TagPhotoClickListener(FacebookTagPhotoActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }
    
    @Override
    public void onClick(View v) {
        activity.removeTag(view);
    }
}
