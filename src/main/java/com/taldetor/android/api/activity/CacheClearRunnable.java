/*
 * Runnable that only shows SharingHelper's info dialog on the profile activity's inner activity.
 */
package com.taldetor.android.api.activity;

import garteto.sharing.SharingHelper;

class CacheClearRunnable implements Runnable {

    final UserPublicProfileActivity activity;

    CacheClearRunnable(final UserPublicProfileActivity activity) {
        this.activity = activity;
    }

    public void run() {
        SharingHelper.showInfoDialog(activity.activity);
    }
}
