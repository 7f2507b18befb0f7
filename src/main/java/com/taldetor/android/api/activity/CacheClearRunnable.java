package com.taldetor.android.api.activity;

import garteto.social.SocialHelper;

/**
 * Only shows the info dialog. It changes no other state.
 */
class CacheClearRunnable implements Runnable {

    final UserPublicProfileActivity activity;

    CacheClearRunnable(final UserPublicProfileActivity activity) {
        this.activity = activity;
    }

    public void run() {
        SocialHelper.showInfoDialog(activity.activity);
    }
}
