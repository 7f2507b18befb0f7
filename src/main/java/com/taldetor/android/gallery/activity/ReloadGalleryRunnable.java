/*
 * A Runnable that calls refresh(true) on the gallery fragment activity. RefreshGalleryRunnable
 * does the same.
 */
package com.taldetor.android.gallery.activity;

class ReloadGalleryRunnable
  implements Runnable
{
  final GalleryFragmentActivity activity;

  ReloadGalleryRunnable(GalleryFragmentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    activity.refresh(true);
  }
}
