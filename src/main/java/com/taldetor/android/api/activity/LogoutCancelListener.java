/*
 * Negative button of the logout confirmation dialog; it only cancels the dialog.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class LogoutCancelListener
  implements DialogInterface.OnClickListener
{
  final LogoutConfirmClickListener owner;

  LogoutCancelListener(LogoutConfirmClickListener paramLogoutConfirmClickListener)
  {
    this.owner = paramLogoutConfirmClickListener;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
  }
}
