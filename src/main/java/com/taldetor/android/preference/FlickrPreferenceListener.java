/*
 * Handles clicks on the enable_synch_flickr checkbox: it writes the box's checked state to
 * enable_synch_flickr_key, has SynchPreferencesActivity recompute the select-all box, and sets
 * anythingChanged so the back-key result reports a change.
 */
package com.taldetor.android.preference;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class FlickrPreferenceListener implements Preference.OnPreferenceClickListener
{
    final SynchPreferencesActivity activity;
    
    FlickrPreferenceListener(SynchPreferencesActivity synchpreferencesactivity)
    {
        activity = synchpreferencesactivity;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        boolean flag = ((CheckBoxPreference)activity.findPreference("enable_synch_flickr")).isChecked();
        activity.prefs.edit().putBoolean("enable_synch_flickr_key", flag).commit();
        activity.updateSelectAll();
        activity.anythingChanged = true;
        // False leaves the click unconsumed, letting the framework continue its default handling.
        return false;
    }
}
