package com.taldetor.android.gallery.activity;

class GalleryRefreshRunnable
  implements Runnable
{
  final LoginRequiredCallback callback;

  GalleryRefreshRunnable(LoginRequiredCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    // Starts the login flow on the callback's activity.
    callback.activity.startLogin();
  }
}
