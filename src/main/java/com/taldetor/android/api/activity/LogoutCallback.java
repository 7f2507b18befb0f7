/*
 * Finishes the logout once the server has replied. Both paths dismiss the progress dialog, and an
 * error also shows the info dialog. Success when avatarUploader.isOk is true clears local state
 * and returns to the caller with a logout flag; otherwise the screen stays open.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;

import garteto.util.AlbumCache;
import garteto.util.AppConfig;
import garteto.util.DialogUtils;
import garteto.sharing.SharingHelper;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.SessionManager;

class LogoutCallback
  implements ResponseListener
{
  final ProfileSettingsActivity owner;

  LogoutCallback(ProfileSettingsActivity paramProfileSettingsActivity)
  {
    this.owner = paramProfileSettingsActivity;
  }

  public void onError(RequestResult paramRequestResult, Exception paramException)
  {
    DialogUtils.dismissDialog(this.owner.activity, this.owner.progressDialog);
    SharingHelper.showInfoDialog(this.owner.activity);
  }

  public void onSuccess(RequestResult paramRequestResult)
  {
    DialogUtils.dismissDialog(this.owner.activity, this.owner.progressDialog);
    if (this.owner.avatarUploader.isOk())
    {
      // Resets last_notification_id to 0 in the preferences file named "sinPref_" plus the app's
      // short name. It then saves null arrays under two activity cache keys and removes si_govazd
      // from the "taldetor" preferences, all before the session logout.
      this.owner.getSharedPreferences("sinPref_" + this.owner.getString(AppConfig.getStringId(this.owner.activity, "app_name_short")), 0).edit().putInt("last_notification_id", 0).commit();
      AlbumCache localAlbumCache = new AlbumCache();
      localAlbumCache.save((Context)this.owner.activity, "si_activities", (JSONArray)null);
      localAlbumCache.save((Context)this.owner.activity, "si_fb_activities", (JSONArray)null);
      SessionManager.getInstance().getContext().getSharedPreferences("taldetor", 0).edit().remove("si_govazd").commit();
      // If the session logout throws, the exception is printed and the remaining steps still run,
      // so the screen still finishes with the logout result.
      try
      {
        SessionManager.getInstance().logout();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      // The caller gets RESULT_OK with an intent that carries logout=true and the given flags.
      Intent localIntent = new Intent();
      localIntent.setFlags(603979776);
      localIntent.putExtra("logout", true);
      this.owner.setResult(Activity.RESULT_OK, localIntent);
      this.owner.finish();
    }
  }
}
