/*
 * Handles the update-later button. It calls onAccountChanged, then builds a promo URL from
 * promoBaseUrl with the short name, type and package. The package name is used as promoQuery, and
 * a referrer tagged campaign=update is added. The URL is logged and opened.
 */
package com.taldetor.android;

import android.content.DialogInterface;

import garteto.util.AppConfig;
import garteto.util.NetworkUtils;

class UpdateLaterListener  implements DialogInterface.OnClickListener
{
  final BaseActivity activity;

  UpdateLaterListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.onAccountChanged();

    String promoQuery = this.activity.getPackageName();

    String appType = this.activity.getString(AppConfig.getStringId(this.activity.activity, "app_type"));
    String shortAppName = this.activity.getString(AppConfig.getStringId(this.activity.activity, "app_name_short"));

    String promoUrl = SinContext.promoBaseUrl + "?app_short_name=" + shortAppName + "&app_type=" + appType + "&app_package=" + this.activity.getPackageName();

    promoUrl = promoUrl + "&promoQuery=" + promoQuery;
    // The referrer value is percent-encoded so it stays one parameter: for type t and short name n
    // it decodes to from=t_n&campaign=update.
    promoUrl = promoUrl + "&referrer=from%3D" + appType + "_" + shortAppName + "%26campaign%3Dupdate";

    Logger.info("showUpdateDialog() open URL - ", new Object[] { promoUrl });

    NetworkUtils.openUrl(this.activity.activity, promoUrl);
  }
}
