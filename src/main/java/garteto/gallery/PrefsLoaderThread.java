/*
 * Background thread that opens the fragment's private SharedPreferences, named "sinPref_" plus the
 * short app name, and stores them in its prefs field.
 */
package garteto.gallery;

import garteto.util.AppConfig;

class PrefsLoaderThread extends Thread {

    final ItemsFragment owner;

    PrefsLoaderThread(ItemsFragment itemsfragment) {
        super();
        owner = itemsfragment;
    }

    public void run() {
        owner.prefs = owner.activity.getSharedPreferences((new StringBuilder("sinPref_")).append(owner.activity.getString(AppConfig.getStringId(owner.activity, "app_name_short"))).toString(), 0);
    }
}
