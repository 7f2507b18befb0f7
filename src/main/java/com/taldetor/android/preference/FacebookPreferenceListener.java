/*
 * Handles clicks on the enable_synch_fb checkbox: it stores the box's new checked state under
 * enable_synch_fb_key, asks SynchPreferencesActivity to recompute the select-all box, and sets
 * anythingChanged for the result sent on back.
 */
package com.taldetor.android.preference;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class FacebookPreferenceListener implements Preference.OnPreferenceClickListener
{
    final SynchPreferencesActivity activity;
    
    FacebookPreferenceListener(SynchPreferencesActivity synchpreferencesactivity)
    {
        activity = synchpreferencesactivity;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        boolean flag = ((CheckBoxPreference)activity.findPreference("enable_synch_fb")).isChecked();
        activity.prefs.edit().putBoolean("enable_synch_fb_key", flag).commit();
        activity.updateSelectAll();
        activity.anythingChanged = true;
        // False keeps the click unconsumed so default preference handling still runs.
        return false;
    }
}
