package com.taldetor.android.gallery.activity;

import garteto.sharing.SharingHelper;

class CacheClearOwnerRunnable
  implements Runnable
{
  final InfoDialogListener listener;

  CacheClearOwnerRunnable(InfoDialogListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    // When run, shows the sharing info dialog on the listener's activity.
    SharingHelper.showInfoDialog(listener.activity);
  }
}
