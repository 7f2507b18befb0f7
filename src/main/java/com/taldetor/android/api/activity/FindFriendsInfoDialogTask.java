/*
 * Runnable that shows a message dialog on FindFriendsActivity's context with the no-Facebook title
 * and text, OK and about buttons, and the platform info icon.
 */
package com.taldetor.android.api.activity;

import garteto.util.DialogUtils;

class FindFriendsInfoDialogTask implements Runnable {
    final FindFriendsActivity activity;
    
    FindFriendsInfoDialogTask(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogUtils.showMessageDialog(activity.context, R.string.social_share_no_facebook_title, R.string.social_share_no_facebook_content, R.string.gf_ok, R.string.gf_about,
                android.R.drawable.ic_dialog_info);
    }
}
