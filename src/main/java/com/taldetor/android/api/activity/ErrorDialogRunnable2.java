/*
 * Runnable that shows the SharingHelper info dialog on the bridge's activity; post it to the UI
 * thread, since it opens a dialog.
 */
package com.taldetor.android.api.activity;

import garteto.sharing.SharingHelper;

class ErrorDialogRunnable2
  implements Runnable
{
  final MemboxItemsJsBridge owner;

  ErrorDialogRunnable2(MemboxItemsJsBridge paramMemboxItemsJsBridge)
  {
    this.owner = paramMemboxItemsJsBridge;
  }

  public void run()
  {
    SharingHelper.showInfoDialog(this.owner.activity);
  }
}
