/*
 * UI-thread step after a member is removed: it notifies the adapter, then updates the header with
 * the adapter's new count.
 */
package com.taldetor.android.api.activity;

class RefreshCountRunnable
  implements Runnable
{
  final MemboxDeleteClickListener owner;

  RefreshCountRunnable(MemboxDeleteClickListener paramMemboxDeleteClickListener)
  {
    this.owner = paramMemboxDeleteClickListener;
  }

  public void run()
  {
    this.owner.owner.adapter.notifyDataSetChanged();
    this.owner.owner.updateHeader(this.owner.owner.adapter.getCount());
  }
}
