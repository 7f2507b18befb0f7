/*
 * UI-thread task that puts a drawable into the profileBackground image of the activity reached
 * through holder.controller. It then sets the PageLoading indicator's visibility according to the
 * loaded flag.
 */
package com.taldetor.android.api.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class AvatarUpdateRunnable implements Runnable {

    private final Drawable drawable;
    private final boolean loaded;

    final UserAvatarLoader holder;

    AvatarUpdateRunnable(final UserAvatarLoader holder, final Drawable drawable, final boolean loaded) {
        this.holder = holder;
        this.drawable = drawable;
        this.loaded = loaded;
    }

    public void run() {
        ((ImageView)this.holder.controller.activity.findViewById(R.id.profileBackground)).setImageDrawable(this.drawable);
        // loaded picks which of the two raw visibility values the indicator gets.
        this.holder.controller.activity.findViewById(R.id.PageLoading).setVisibility(this.loaded ? 8 : 0);
    }
}
