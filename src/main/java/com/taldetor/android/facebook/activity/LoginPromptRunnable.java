/*
 * Shows the no-network message on the host's activity. It touches the UI, so it has to run on the
 * main thread, for example through runOnUiThread.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.facebook.util.FacebookUiUtils;

class LoginPromptRunnable implements Runnable {
    final LoginPromptHost host;

    LoginPromptRunnable(LoginPromptHost host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        FacebookUiUtils.showNoNetworkMessage(host.activity);
    }
}
