/*
 * Wraps FindFriendsActivity.refresh in a Runnable so it can be passed to code that takes one.
 */
package com.taldetor.android.api.activity;

class FindFriendsRefreshTask implements Runnable {
    final FindFriendsActivity activity;
    
    FindFriendsRefreshTask(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refresh();
    }
}
