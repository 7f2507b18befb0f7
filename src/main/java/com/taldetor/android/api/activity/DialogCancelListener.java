/*
 * Dialog button handler that cancels the dialog it was clicked in; cancel also fires any cancel
 * listener set on that dialog.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class DialogCancelListener
  implements DialogInterface.OnClickListener
{
  final UserLocationChangeActivity owner;

  DialogCancelListener(UserLocationChangeActivity paramUserLocationChangeActivity)
  {
    this.owner = paramUserLocationChangeActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
  }
}
