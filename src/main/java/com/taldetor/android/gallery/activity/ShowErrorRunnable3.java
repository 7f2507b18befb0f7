/*
 * UI-thread error step for a failed follow request made by FollowItemThread.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.R;

import garteto.exception.CodedException;
import garteto.util.ToastUtils;

class ShowErrorRunnable3 implements Runnable {
    private final CodedException error;
    final FollowItemThread holder;

    ShowErrorRunnable3(FollowItemThread holder, CodedException exception) {
        this.holder = holder;
        this.error = exception;
    }

    @Override
    public void run() {
        // A message containing "duplicate" means the follow already exists, so an already-done
        // toast shows and the follow button is disabled; any other message is shown as is.
        if ((this.error).getMessage().contains("duplicate")) {
            ToastUtils.showToast(holder.activity, holder.activity.getString(R.string.action_already_done));
            holder.activity.followButton.setClickable(false);

        } else {
            ToastUtils.showToast(holder.activity, (this.error).getMessage());

        }

    }

}
