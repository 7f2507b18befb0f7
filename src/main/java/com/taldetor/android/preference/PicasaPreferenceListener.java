/*
 * Handles clicks on the enable_synch_picasa checkbox: it copies the box's checked state into
 * enable_synch_picasa_key, has SynchPreferencesActivity recompute the select-all box, and sets
 * anythingChanged, which is returned to the caller on back.
 */
package com.taldetor.android.preference;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class PicasaPreferenceListener implements Preference.OnPreferenceClickListener
{
    final SynchPreferencesActivity activity;

    PicasaPreferenceListener(SynchPreferencesActivity synchpreferencesactivity)
    {
        activity = synchpreferencesactivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        boolean flag = ((CheckBoxPreference)activity.findPreference("enable_synch_picasa")).isChecked();
        activity.prefs.edit().putBoolean("enable_synch_picasa_key", flag).commit();
        activity.updateSelectAll();
        activity.anythingChanged = true;
        // Not consuming the click lets the framework carry on with its default handling.
        return false;
    }
}
