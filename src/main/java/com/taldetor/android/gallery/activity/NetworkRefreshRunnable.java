/*
 * A Runnable that puts the network activity into its loading state by calling showLoadingOnUi.
 */
package com.taldetor.android.gallery.activity;

class NetworkRefreshRunnable
  implements Runnable
{
  final MyNetworkActivity activity;

  NetworkRefreshRunnable(MyNetworkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    activity.showLoadingOnUi();
  }
}
