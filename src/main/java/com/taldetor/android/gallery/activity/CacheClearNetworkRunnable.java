/*
 * A Runnable that shows SharingHelper's info dialog over the held MyNetworkActivity, and does
 * nothing else when run.
 */
package com.taldetor.android.gallery.activity;

import garteto.sharing.SharingHelper;

class CacheClearNetworkRunnable
  implements Runnable
{
  final MyNetworkActivity activity;

  CacheClearNetworkRunnable(MyNetworkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    SharingHelper.showInfoDialog(activity);
  }
}
