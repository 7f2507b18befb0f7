/*
 * Runnable posted from MemboxManageThread that shows an exception's message as a toast on the
 * thread's activity; getMessage may return null.
 */
package com.taldetor.android.api.activity;

import garteto.util.ToastUtils;

class ShowErrorMessageRunnable
  implements Runnable
{
  private final Exception error;
  final MemboxManageThread owner;

  ShowErrorMessageRunnable(MemboxManageThread paramMemboxManageThread, Exception paramException)
  {
    this.owner = paramMemboxManageThread;
    this.error = paramException;
  }

  public void run()
  {
      ToastUtils.showToast(this.owner.activity, this.error.getMessage());
  }
}
