package com.taldetor.android.api.activity;

import garteto.social.SocialHelper;

/**
 * Shows the SocialHelper info dialog. Run it on the UI thread.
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
    SocialHelper.showInfoDialog(this.owner.activity);
  }
}
