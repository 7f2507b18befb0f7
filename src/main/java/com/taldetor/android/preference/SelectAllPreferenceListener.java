/*
 * Handles clicks on the enable_synch_all checkbox by forcing every per-service checkbox and its
 * stored key to the select-all box's new state, then sets anythingChanged. It does not call
 * updateSelectAll, because once all boxes match, select-all already agrees with them.
 */
package com.taldetor.android.preference;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import java.util.Iterator;

class SelectAllPreferenceListener implements Preference.OnPreferenceClickListener
{
    final SynchPreferencesActivity activity;
    
    SelectAllPreferenceListener(SynchPreferencesActivity synchpreferencesactivity)
    {
        activity = synchpreferencesactivity;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        boolean flag = ((CheckBoxPreference)activity.findPreference("enable_synch_all")).isChecked();
        activity.prefs.edit().putBoolean("enable_synch_all_key", flag).commit();
        
        // setChecked does not run the per-service click listeners, so their stored keys are not
        // updated by this loop and are written one by one below.
        for(Iterator iterator = activity.checkBoxes.iterator(); iterator.hasNext(); ((CheckBoxPreference)iterator.next()).setChecked(flag)){}
        
        // One key per box in checkBoxes; a new service box needs its key added here as well.
        activity.prefs.edit().putBoolean("enable_synch_picsin_key", flag).commit();
        activity.prefs.edit().putBoolean("enable_synch_fb_key", flag).commit();
        activity.prefs.edit().putBoolean("enable_synch_flickr_key", flag).commit();
        activity.prefs.edit().putBoolean("enable_synch_picasa_key", flag).commit();
        activity.prefs.edit().putBoolean("enable_synch_dropbox_key", flag).commit();
        
        activity.anythingChanged = true;
        return false;
    }
}
