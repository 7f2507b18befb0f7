/*
 * UI-thread result step for a follow request made by FollowItemThread.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.R;

import garteto.util.ToastUtils;

class GalleryItemSuccessRunnable implements Runnable {
    private final boolean success;
    final FollowItemThread holder;

    GalleryItemSuccessRunnable(FollowItemThread holder, boolean success) {
        this.holder = holder;
        this.success = success;
    }

    @Override
    public void run() {
        // On false nothing happens; on true a success toast shows and the follow button stops
        // accepting clicks so the same follow is not sent again.
        if (this.success) {
            ToastUtils.showToast(holder.activity, holder.activity.getString(R.string.userfollow_successful_message));
            holder.activity.followButton.setClickable(false);
        }
    }
}
