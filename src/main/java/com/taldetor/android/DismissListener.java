/*
 * Click listener that calls onUserReady and then dismisses the dialog, which closes it without
 * firing a cancel listener.
 */
package com.taldetor.android;

import android.content.DialogInterface;

class DismissListener  implements DialogInterface.OnClickListener
{
  final BaseActivity activity;
	
  DismissListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    this.activity.onUserReady();
    dialog.dismiss();
  }
}
