/*
 * UI-thread step for ClearMemboxListener: it notifies the adapter of the change and sets the
 * header count to 0.
 */
package com.taldetor.android.api.activity;

class RefreshListRunnable
  implements Runnable
{
  final ClearMemboxListener owner;

  RefreshListRunnable(ClearMemboxListener paramClearMemboxListener)
  {
    this.owner = paramClearMemboxListener;
  }

  public void run()
  {
    this.owner.activity.adapter.notifyDataSetChanged();
    this.owner.activity.updateHeader(0);
  }
}
