/*
 * A Runnable that shows a fixed toast string resource over the activity held by
 * ItemImageSaveThread.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.ToastUtils;

class ShowToastRunnable
  implements Runnable
{
  final ItemImageSaveThread callback;

  ShowToastRunnable(ItemImageSaveThread callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    ToastUtils.showToast(callback.activity, 2131230814);
  }
}
