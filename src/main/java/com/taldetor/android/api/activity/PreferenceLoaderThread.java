/*
 * On its own thread, opens the private preferences named "sinPref_" plus the app_name_short string
 * (for example "sinPref_Ab"). It stores them on the activity and only then calls
 * loadContent(false).
 */
package com.taldetor.android.api.activity;

import android.content.Context;

import garteto.util.AppConfig;

class PreferenceLoaderThread extends Thread {
    final UserPublicProfileActivity activity;
    
    PreferenceLoaderThread(UserPublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.preferences = activity.getSharedPreferences("sinPref_" + activity.getString(AppConfig.getStringId(activity.activity, "app_name_short")),
                Context.MODE_PRIVATE);
        activity.loadContent(false);
    }
}
