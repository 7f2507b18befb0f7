/*
 * A Runnable that shows SharingHelper's info dialog over the activity reached through the
 * MyNetworkBridge it holds.
 */
package com.taldetor.android.gallery.activity;

import garteto.sharing.SharingHelper;

class CacheClearOwnerRunnable
  implements Runnable
{
  final MyNetworkBridge listener;

  CacheClearOwnerRunnable(MyNetworkBridge listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    SharingHelper.showInfoDialog(listener.activity);
  }
}
