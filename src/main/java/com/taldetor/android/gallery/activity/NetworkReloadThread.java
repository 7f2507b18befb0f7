/*
 * Resets MyNetworkActivity's offset, page number and reload flag and checks storage off the UI
 * thread. It then posts NetworkPageReloadRunnable to reload the web page.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.FileSaver;

class NetworkReloadThread extends Thread
{
  final MyNetworkActivity activity;

  NetworkReloadThread(MyNetworkActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    activity.offset = 0;
    activity.pageNumber = 0;
    activity.isReloadNeeded = false;
    FileSaver.checkSpace(activity, 10L);
    activity.runOnUiThread(new NetworkPageReloadRunnable(this));
  }
}
