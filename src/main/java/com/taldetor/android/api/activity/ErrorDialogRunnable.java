package com.taldetor.android.api.activity;

import garteto.sharing.SharingHelper;

/**
 * Shows the SharingHelper info dialog. Run it on the UI thread.
 */
class ErrorDialogRunnable
  implements Runnable
{
  final MemboxItemsJsBridge owner;

  ErrorDialogRunnable(MemboxItemsJsBridge paramMemboxItemsJsBridge)
  {
    this.owner = paramMemboxItemsJsBridge;
  }

  public void run()
  {
    SharingHelper.showInfoDialog(this.owner.activity);
  }
}
