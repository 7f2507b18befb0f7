/*
 * Runnable that calls UserPublicProfileActivity.updateUserInfo when run, so that refresh can be
 * posted to a thread or handler.
 */
package com.taldetor.android.api.activity;

class ProfileRefreshRunnable implements Runnable {
    final UserPublicProfileActivity activity;

    ProfileRefreshRunnable(UserPublicProfileActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        activity.updateUserInfo();
    }
}
