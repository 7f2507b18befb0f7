/*
 * Writes the given text into the public profile's name view; as a Runnable it can be posted to the
 * UI thread, where view changes belong.
 */
package com.taldetor.android.api.activity;

import android.widget.TextView;

class ProfileTextUpdater implements Runnable {
    final UserPublicProfileActivity activity;
    private final String text;
    
    ProfileTextUpdater(UserPublicProfileActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        ((TextView) activity.findViewById(R.id.taldetor_profile_name)).setText(text);
    }
}
