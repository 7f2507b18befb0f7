/*
 * Fetches remote settings on a background thread. The URL carries the app_type and app_name_short
 * string resources, plus configVersion when that resource exists. The JSON from NetworkUtils.fetch
 * is stored as the owner's settings and handed to every registered listener while the owner's lock
 * is held.
 */
package com.taldetor.android;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONObject;

import garteto.util.AppConfig;
import garteto.util.NetworkUtils;

class ConfigFetchTask  extends AsyncTask
{
  final SinContext owner;

  ConfigFetchTask(SinContext owner)
  {
    this.owner = owner;
  }

  protected Object doInBackground(Object... params)
  {
    Logger.debug("SinContext - ", "fetchConfiguration");

    String promoVersion = null;

    // configVersion is optional: without the resource, the parameter is left out of the URL
    // entirely.
    if (AppConfig.hasResource(this.owner.context, "string", "configVersion")) {
      promoVersion = this.owner.context.getString(AppConfig.getStringId(this.owner.context, "configVersion"));
      Logger.info("SinContext - ", "fetchConfiguration() - ", "promoVersion:", promoVersion);
    }

    String url = "http://config.example/android/settings.php?appType=" + this.owner.context.getString(AppConfig.getStringId(this.owner.context, "app_type")) + "&appId=" + this.owner.context.getString(AppConfig.getStringId(this.owner.context, "app_name_short"));
    
    if (promoVersion != null) {
      url = url + "&configVersion=" + promoVersion;
    }

    Logger.debug("Activity.loadAds() - fetch settings from url:", url);
    JSONObject settings = NetworkUtils.fetch(url);

    // The store and the listener loop run under one hold of the lock. onConfigLoaded runs here on
    // the task's worker thread, not the UI thread. The fetched value replaces the old settings
    // without any check.
    synchronized (this.owner.lock) {
      this.owner.settings = settings;
      for (ActivityHost activity : (ArrayList<ActivityHost>) this.owner.listeners) {
        activity.onConfigLoaded(this.owner.settings);
      }
    }
    return null;
  }
}
