/*
 * Runnable that ends UserPublicProfileActivity after a fixed string-resource toast, following the
 * same pattern as AddToMemboxFinishRunnable.
 */
package com.taldetor.android.api.activity;

import garteto.util.ToastUtils;

class ProfileFinishRunnable implements Runnable {
    final UserPublicProfileActivity activity;

    ProfileFinishRunnable(UserPublicProfileActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void run() {
        // Toasts through activity.activity, then closes the profile screen.
        ToastUtils.showToast(activity.activity, 2131231056);
        activity.finish();
    }
}
