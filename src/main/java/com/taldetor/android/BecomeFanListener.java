/*
 * Handles the become-a-fan button. With a network, it may send a guest to AccountManagerActivity,
 * then calls ToastUtils.becomeFan, ToastUtils.showMessage and onAccountChanged. Without a network,
 * it shows a no-network toast and calls onUserReady. Both paths end by passing the activity and
 * its handler to DialogUtils.showDialog.
 */
package com.taldetor.android;

import android.content.DialogInterface;
import android.content.Intent;

import garteto.util.AppConfig;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

class BecomeFanListener  implements DialogInterface.OnClickListener
{
  final BaseActivity activity;

 BecomeFanListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    Logger.info("Become a Fan clicked");

    if (NetworkUtils.isNetworkAvailable(this.activity.activity)) {
      // A guest (an id without "@") is asked for the account e-mail; BaseActivity takes it as request 123.
      if (com.taldetor.android.AppConfig.userId.indexOf("@") < 0)
        this.activity.startActivityForResult(new Intent(this.activity, AccountManagerActivity.class), 123);
      // startActivityForResult returns at once, so these calls run before the account screen
      // answers.
      ToastUtils.becomeFan(this.activity.activity);
      ToastUtils.showMessage(this.activity.activity, this.activity.handler);
      this.activity.onAccountChanged();
    } else {
      // AppConfig here is the imported garteto.util class, while the guest check above names the
      // package's own AppConfig in full.
      ToastUtils.showToast(this.activity.activity, AppConfig.getStringId(this.activity.activity, "msg_no_network_description"));
      this.activity.onUserReady();
    }

    DialogUtils.showDialog(this.activity.activity, this.activity.handler);
  }
}
