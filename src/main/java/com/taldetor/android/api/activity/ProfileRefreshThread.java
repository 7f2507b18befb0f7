/*
 * Worker thread that runs the activity's loadMemboxData and prints any exception it throws.
 */
package com.taldetor.android.api.activity;

class ProfileRefreshThread extends Thread {

    final UserPublicProfileActivity activity;

    ProfileRefreshThread(final UserPublicProfileActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
        	activity.loadMemboxData();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

}
