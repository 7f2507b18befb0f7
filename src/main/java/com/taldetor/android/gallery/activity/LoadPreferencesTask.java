/*
 * An AsyncTask that opens shared preferences named "sinPref_" plus the app's short-name string and
 * stores them in activity.prefs. It then posts GalleryFragmentRefreshRunnable to the UI thread.
 */
package com.taldetor.android.gallery.activity;

import android.os.AsyncTask;

import garteto.util.AppConfig;

class LoadPreferencesTask extends AsyncTask<Integer, Integer, Integer>
{
  final GalleryFragmentActivity activity;

  LoadPreferencesTask(GalleryFragmentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected Integer doInBackground(Integer[] params)
  {
    // Mode 0 is Context.MODE_PRIVATE.
    activity.prefs = activity.getSharedPreferences("sinPref_" + activity.getString(AppConfig.getStringId(activity.getApplicationContext(), "app_name_short")), 0);
    activity.runOnUiThread(new GalleryFragmentRefreshRunnable(this));
    return null;
  }
}
