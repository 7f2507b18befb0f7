/*
 * Sets the given drawable as the background of the profile background ImageView in the holder's
 * activity; it changes a view, so it must run on the UI thread.
 */
package com.taldetor.android.api.activity;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

class ProfileBackgroundUpdater implements Runnable {
    final AvatarLoadThread holder;
    private final BitmapDrawable drawable;
    
    ProfileBackgroundUpdater(AvatarLoadThread holder, BitmapDrawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        ((ImageView) holder.activity.findViewById(R.id.taldetor_profile_bg)).setBackgroundDrawable(drawable);
    }
}
