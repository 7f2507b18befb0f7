/*
 * Handles clicks on the enable_synch_dropbox checkbox: it saves the checkbox's new checked state
 * under enable_synch_dropbox_key, has SynchPreferencesActivity recompute the select-all box, and
 * sets anythingChanged, which the activity returns when back is pressed.
 */
package com.taldetor.android.preference;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class DropboxPreferenceListener implements Preference.OnPreferenceClickListener
{
    final SynchPreferencesActivity activity;

    DropboxPreferenceListener(SynchPreferencesActivity synchpreferencesactivity)
    {
        activity = synchpreferencesactivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        boolean flag = ((CheckBoxPreference)activity.findPreference("enable_synch_dropbox")).isChecked();
        activity.prefs.edit().putBoolean("enable_synch_dropbox_key", flag).commit();
        activity.updateSelectAll();
        activity.anythingChanged = true;
        // Returning false leaves the click unconsumed, so the framework goes on with its default
        // handling.
        return false;
    }
}
