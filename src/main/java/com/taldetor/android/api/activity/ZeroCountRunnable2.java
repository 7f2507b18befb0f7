/*
 * UI-thread runnable that writes "0" into the picture count view of the StatusOwner's activity.
 */
package com.taldetor.android.api.activity;

import android.widget.TextView;

class ZeroCountRunnable2
  implements Runnable
{
  final StatusOwner owner;

  ZeroCountRunnable2(StatusOwner paramStatusOwner)
  {
    this.owner = paramStatusOwner;
  }

  public void run()
  {
    ((TextView)this.owner.activity.findViewById(2131493606)).setText("0");
  }
}
