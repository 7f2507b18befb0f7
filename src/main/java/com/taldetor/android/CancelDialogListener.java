/*
 * Click listener that calls onUserReady before cancelling the dialog; cancel, unlike dismiss, also
 * fires the dialog's cancel listener if one is set.
 */
package com.taldetor.android;

import android.content.DialogInterface;

class CancelDialogListener  implements DialogInterface.OnClickListener
{
  final BaseActivity activity;

  CancelDialogListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    this.activity.onUserReady();
    dialog.cancel();
  }
}
