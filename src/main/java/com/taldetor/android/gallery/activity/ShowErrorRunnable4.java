/*
 * Shows the CodedException's message as a toast over SendUserThread's activity. It is built on the
 * worker thread so the toast can be shown from the UI thread.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.ToastUtils;
import garteto.exception.CodedException;

class ShowErrorRunnable4
  implements Runnable
{
  final SendUserThread thread;
  private final CodedException error;

  ShowErrorRunnable4(SendUserThread thread, CodedException error)
  {
    this.thread = thread;
    this.error = error;
  }

  @Override
  public void run()
  {
    ToastUtils.showToast(thread.activity, error.getMessage());
  }
}
