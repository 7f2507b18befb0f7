/*
 * UI-thread runnable that resets the StatusOwner's picture count text to "0", the same view that
 * CountTextUpdater fills.
 */
package com.taldetor.android.api.activity;

import android.widget.TextView;

class ZeroCountRunnable
  implements Runnable
{
  final StatusOwner owner;

  ZeroCountRunnable(StatusOwner paramStatusOwner)
  {
    this.owner = paramStatusOwner;
  }

  public void run()
  {
    ((TextView)this.owner.activity.findViewById(2131493606)).setText("0");
  }
}
