/*
 * Handles clicks on the enable_synch_picsin checkbox: it stores the box's checked state as
 * enable_synch_picsin_key, makes SynchPreferencesActivity recompute the select-all box, and sets
 * anythingChanged for the result returned on back.
 */
package com.taldetor.android.preference;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class PicsinPreferenceListener implements Preference.OnPreferenceClickListener
{
    final SynchPreferencesActivity activity;
    
    PicsinPreferenceListener(SynchPreferencesActivity synchpreferencesactivity)
    {
        activity = synchpreferencesactivity;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        boolean flag = ((CheckBoxPreference)activity.findPreference("enable_synch_picsin")).isChecked();
        activity.prefs.edit().putBoolean("enable_synch_picsin_key", flag).commit();
        activity.updateSelectAll();
        activity.anythingChanged = true;
        // False keeps the click unconsumed so default preference handling still follows.
        return false;
    }
}
