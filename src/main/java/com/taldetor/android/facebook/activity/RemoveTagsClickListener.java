/*
 * Click handler that calls tagView.removeTags on the tag photo screen; what is removed is decided
 * by the tag view.
 */
package com.taldetor.android.facebook.activity;

import android.view.View;

class RemoveTagsClickListener implements View.OnClickListener {
    final FacebookTagPhotoActivity activity;

    RemoveTagsClickListener(FacebookTagPhotoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.tagView.removeTags();
    }
}
