/*
 * Wraps FindFriendsActivity.reload in a Runnable so it can be passed to code that takes one.
 */
package com.taldetor.android.api.activity;

class FindFriendsReloadTask implements Runnable {
    final FindFriendsActivity activity;
    
    FindFriendsReloadTask(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reload();
    }
}
