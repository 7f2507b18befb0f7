/*
 * On the UI thread, this runs the page's reload() script if the web view was already refreshed.
 * Otherwise it loads the network items page from the app's assets.
 */
package com.taldetor.android.gallery.activity;

class NetworkPageReloadRunnable
  implements Runnable
{
  final NetworkReloadThread thread;

  NetworkPageReloadRunnable(NetworkReloadThread thread)
  {
    this.thread = thread;
  }

  @Override
  public void run()
  {
    if (thread.activity.isRefreshed)
    {
      thread.activity.webView.loadUrl("javascript:reload();");
    }
    else
    {
      thread.activity.webView.loadUrl("file:///android_asset/html/items_my_network.html");
    }
  }
}
