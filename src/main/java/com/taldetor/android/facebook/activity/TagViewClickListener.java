/*
 * Removes whichever view was clicked, so one instance can be shared by every tag view.
 */
package com.taldetor.android.facebook.activity;

import android.view.View;

class TagViewClickListener implements View.OnClickListener
{
    final FacebookTagPhotoActivity activity;
    
    TagViewClickListener(FacebookTagPhotoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.removeTag(v);
    }
}
