/*
 * Handles the exit dialog's list. onLoginDone runs for any choice; then item 0 opens a promo page
 * for this app type and item 1 opens one for other games, while other positions do nothing more.
 * Both items build the URL from SinContext.promoBaseUrl with the short name, type and package and
 * add a query from the SinContext singleton. They then open the URL and record the click with both
 * ToastUtils.logEvent and SinContext.trackEvent.
 */
package com.taldetor.android;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

class ExitDialogListener  implements DialogInterface.OnClickListener
{
  final BaseActivity activity;

  ExitDialogListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    this.activity.onLoginDone();

    switch (which)
    {
    case 0:
      Logger.info("exit dialog open first option clicked");

      String promoUrl = SinContext.promoBaseUrl + "?app_short_name=" + this.activity.appNameShort + "&app_type=" + this.activity.appType + "&app_package=" + this.activity.getPackageName();
      promoUrl = promoUrl + "&promoQuery=" + SinContext.getInstance((Application) null).getPromoQuery(this.activity.appType) + "&promoKey=other_" + this.activity.appType;
      NetworkUtils.openUrl(this.activity.activity, promoUrl);

      ToastUtils.logEvent((Context) this.activity.activity, "exit_more_" + this.activity.appType);
      // trackEvent gets the category promo, the same exit_more_ plus type string as both action
      // and label, and the value 1.
      SinContext.trackEvent("promo", "exit_more_" + this.activity.appType, "exit_more_" + this.activity.appType, 1);break;
    case 1:
      Logger.info("exit dialog open other games");

      promoUrl = SinContext.promoBaseUrl + "?app_short_name=" + this.activity.appNameShort + "&app_type=" + this.activity.appType + "&app_package=" + this.activity.getPackageName();
      promoUrl = promoUrl + "&promoQuery=" + SinContext.getInstance((Application) null).getOtherGamesQuery() + "&promoKey=other_games";
      NetworkUtils.openUrl(this.activity.activity, promoUrl);

      ToastUtils.logEvent((Context) this.activity.activity, "exit_more");
      SinContext.trackEvent("promo", "exit_more", "exit_more" + this.activity.appType, 1);break;
    }
  }
}
