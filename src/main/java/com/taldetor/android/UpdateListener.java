/*
 * Handles the update button. After calling onAccountChanged, it builds and opens the same promo
 * URL as UpdateLaterListener. The differences are that promoQuery comes from the activity's
 * marketQuery and the campaign is updateMust.
 */
package com.taldetor.android;

import android.content.DialogInterface;

import garteto.util.AppConfig;
import garteto.util.NetworkUtils;

class UpdateListener  implements DialogInterface.OnClickListener
{
  final BaseActivity activity;

  UpdateListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.onAccountChanged();

    String promoQuery = this.activity.marketQuery;

    String appType = this.activity.getString(AppConfig.getStringId(this.activity.activity, "app_type"));
    String shortAppName = this.activity.getString(AppConfig.getStringId(this.activity.activity, "app_name_short"));

    String promoUrl = SinContext.promoBaseUrl + "?app_short_name=" + shortAppName + "&app_type=" + appType + "&app_package=" + this.activity.getPackageName();

    promoUrl = promoUrl + "&promoQuery=" + promoQuery;
    // Decoded, the referrer reads from=t_n&campaign=updateMust for type t and short name n.
    promoUrl = promoUrl + "&referrer=from%3D" + appType + "_" + shortAppName + "%26campaign%3DupdateMust";

    Logger.info("showUpdateDialog() open URL - ", new Object[] { promoUrl });

    NetworkUtils.openUrl(this.activity.activity, promoUrl);
  }
}
