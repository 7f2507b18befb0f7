/*
 * Shows the sync settings screen: five per-service checkboxes and one select-all checkbox, each
 * mirrored to a boolean in a private SharedPreferences file under the checkbox key plus "_key".
 * onCreate loads every box from that file, defaulting to checked, and attaches one click listener
 * per box; those listeners write the file, call updateSelectAll and set anythingChanged. On the
 * back key, anythingChanged goes back to the launching activity in the result intent.
 */
package com.taldetor.android.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import java.util.ArrayList;

import garteto.util.AnalyticsTracker;
import garteto.util.AppConfig;

/** The Class SynchPreferencesActivity. */
public final class SynchPreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    
    /** The prefs. */
    SharedPreferences prefs;
    
    /** The check boxes. */
    ArrayList checkBoxes = new ArrayList();
    
    /** The anything changed. */
    boolean anythingChanged = false;
    
    /** The result intent. */
    private Intent resultIntent = null;
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(2131099648);
        
        AnalyticsTracker.getInstance(this).trackPageView("synchPref:onCreate");
        
        // The file name is "sinPref_" followed by the app's short-name string, so apps with
        // different short names keep separate files; the click listeners write through this same
        // prefs object, so it must be set before any listener is attached.
        prefs = getSharedPreferences("sinPref_" + this.getString(AppConfig.getStringId(this, "app_name_short")), Context.MODE_PRIVATE);
        
        // checkBoxes holds the five per-service boxes; updateSelectAll counts over it and
        // SelectAllPreferenceListener sets each entry, so a new service box must be added here as
        // well as given its own listener.
        checkBoxes.add((CheckBoxPreference)findPreference("enable_synch_picsin"));
        checkBoxes.add((CheckBoxPreference)findPreference("enable_synch_fb"));
        checkBoxes.add((CheckBoxPreference)findPreference("enable_synch_flickr"));
        checkBoxes.add((CheckBoxPreference)findPreference("enable_synch_picasa"));
        checkBoxes.add((CheckBoxPreference)findPreference("enable_synch_dropbox"));
        
        ((CheckBoxPreference)findPreference("enable_synch_all")).setChecked(prefs.getBoolean("enable_synch_all_key", true));
        ((CheckBoxPreference)findPreference("enable_synch_all")).setOnPreferenceClickListener(new SelectAllPreferenceListener(this));
        
        ((CheckBoxPreference)findPreference("enable_synch_picsin")).setChecked(prefs.getBoolean("enable_synch_picsin_key", true));
        ((CheckBoxPreference)findPreference("enable_synch_picsin")).setOnPreferenceClickListener(new PicsinPreferenceListener(this));
        
        ((CheckBoxPreference)findPreference("enable_synch_fb")).setChecked(prefs.getBoolean("enable_synch_fb_key", true));
        ((CheckBoxPreference)findPreference("enable_synch_fb")).setOnPreferenceClickListener(new FacebookPreferenceListener(this));
        
        ((CheckBoxPreference)findPreference("enable_synch_flickr")).setChecked(prefs.getBoolean("enable_synch_flickr_key", true));
        ((CheckBoxPreference)findPreference("enable_synch_flickr")).setOnPreferenceClickListener(new FlickrPreferenceListener(this));
        
        ((CheckBoxPreference)findPreference("enable_synch_picasa")).setChecked(prefs.getBoolean("enable_synch_picasa_key", true));
        ((CheckBoxPreference)findPreference("enable_synch_picasa")).setOnPreferenceClickListener(new PicasaPreferenceListener(this));
        
        ((CheckBoxPreference)findPreference("enable_synch_dropbox")).setChecked(prefs.getBoolean("enable_synch_dropbox_key", true));
        ((CheckBoxPreference)findPreference("enable_synch_dropbox")).setOnPreferenceClickListener(new DropboxPreferenceListener(this));
        
        // Recomputes select-all from the loaded boxes, so a stored enable_synch_all_key that
        // disagrees with them is corrected; for example four checked and one unchecked leaves
        // select-all unchecked and stores false.
        updateSelectAll();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content .SharedPreferences, java.lang.String)
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
    }
    
    /**
     * Stores each sync checkbox as shown, so the launcher syncs what the screen shows, then updates
     * and stores the "select all" checkbox so that it is checked only when every sync checkbox is checked.
     */
    final void updateSelectAll()
    {
        int numChecked = 0;
        for (CheckBoxPreference chkbox : (ArrayList<CheckBoxPreference>)checkBoxes)
        {
            // The stored key is the checkbox key plus "_key", e.g. enable_synch_fb becomes
            // enable_synch_fb_key, the same key onCreate reads.
            prefs.edit().putBoolean(chkbox.getKey() + "_key", chkbox.isChecked()).commit();
            if (chkbox.isChecked())
                ++numChecked;
        }
        
        ((CheckBoxPreference)findPreference("enable_synch_all")).setChecked(numChecked == checkBoxes.size());
        // With five boxes, select-all is true only when numChecked reaches 5.
        prefs.edit().putBoolean("enable_synch_all_key", numChecked == checkBoxes.size()).commit();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A result is set only for the back key; other keys go straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The result reuses the intent that started this activity, so its original extras
            // travel back along with isAnythingChanged.
            resultIntent = getIntent();
            // anythingChanged stays true once any checkbox was clicked, even if the user clicked
            // it back to its starting state.
            resultIntent.putExtra("isAnythingChanged", anythingChanged);
            this.setResult(RESULT_OK, resultIntent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
