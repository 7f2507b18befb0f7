/*
 * Runnable posted from MemboxManageThread. When built with true, it sets result code 2 on the
 * thread's activity and finishes it; when built with false, it does nothing.
 */
package com.taldetor.android.api.activity;

class FinishWithResultRunnable
  implements Runnable
{
  private final boolean finishOnSuccess;
  final MemboxManageThread owner;

  FinishWithResultRunnable(MemboxManageThread paramMemboxManageThread, boolean paramBoolean)
  {
    this.owner = paramMemboxManageThread;
    this.finishOnSuccess = paramBoolean;
  }

  public void run()
  {
      if (this.finishOnSuccess)
      {
        this.owner.activity.setResult(2);
        this.owner.activity.finish();
      }
  }
}
