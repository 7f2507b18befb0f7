/*
 * Handles the already-a-fan choice: logs it, calls onAccountChanged, then passes the activity and
 * its handler to DialogUtils.showDialog, as BecomeFanListener's network path does without the fan
 * toasts.
 */
package com.taldetor.android;

import android.content.DialogInterface;

import garteto.util.DialogUtils;

class FanClickListener  implements DialogInterface.OnClickListener
{
  final BaseActivity activity;

  FanClickListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    Logger.info("You are a Fan");
    this.activity.onAccountChanged();
    DialogUtils.showDialog(this.activity.activity, this.activity.handler);
  }
}
