/*
 * Click handler on the public profile that toggles follow state. Each tap builds a new
 * FollowStatusRequest that reports to a FollowToggleCallback, and passes the activity's progress
 * dialog to DialogUtils.showDialog. It then reads isFollowing as it stands at tap time: false
 * sends follow for the shown user, true sends unfollow. A matching analytics click event is logged
 * in either case.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.util.AnalyticsTracker;
import garteto.util.DialogUtils;
import garteto.request.FollowStatusRequest;
import garteto.request.SessionManager;

class FollowClickListener implements View.OnClickListener {
    
    final UserPublicProfileActivity activity;

    FollowClickListener(UserPublicProfileActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View widget) {
        FollowStatusRequest manager = new FollowStatusRequest(SessionManager.getInstance(), new FollowToggleCallback(this));
        DialogUtils.showDialog(this.activity.activity, this.activity.progressDialog);
        if (!this.activity.isFollowing) {
            manager.follow(this.activity.user);
            AnalyticsTracker.getInstance(this.activity.activity).trackEvent("click", "follow_profile", "follow", 1);
        } else {
            manager.unfollow(this.activity.user);
            AnalyticsTracker.getInstance(this.activity.activity).trackEvent("click", "unfollow_profile", "unfollow", 1);
        }
    }
}
