/*
 * Click handler that empties the tag photo screen's tag view in one step through
 * tagView.clearTags.
 */
package com.taldetor.android.facebook.activity;

import android.view.View;

class ClearTagsClickListener implements View.OnClickListener
{
    final FacebookTagPhotoActivity activity;

    ClearTagsClickListener(FacebookTagPhotoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View v)
    {
        activity.tagView.clearTags();
    }
}
