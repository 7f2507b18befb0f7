/*
 * Runnable that shows a message dialog over the profile activity, using four fixed string
 * resources and the platform info icon, with nothing else.
 */
package com.taldetor.android.api.activity;

import garteto.util.DialogUtils;

class ProfileErrorDialogRunnable implements Runnable {
    final UserPublicProfileActivity activity;

    ProfileErrorDialogRunnable(UserPublicProfileActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        DialogUtils.showMessageDialog(activity.activity, 2131230745, 2131230746, 2131230747, 2131230748, android.R.drawable.ic_dialog_info);
    }
}
