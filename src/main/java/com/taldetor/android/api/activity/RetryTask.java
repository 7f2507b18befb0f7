/*
 * Timer task that holds a RandomFriendsCallback; running it does nothing.
 */
package com.taldetor.android.api.activity;

import java.util.TimerTask;

class RetryTask extends TimerTask {

    final RandomFriendsCallback callback;

    RetryTask(final RandomFriendsCallback callback) {
        this.callback = callback;
    }

    public void run() {
    }
}
