/*
 * A Runnable that calls refresh(true) on the gallery fragment activity. ReloadGalleryRunnable does
 * the same.
 */
package com.taldetor.android.gallery.activity;

class RefreshGalleryRunnable
  implements Runnable
{
  final GalleryFragmentActivity activity;

  RefreshGalleryRunnable(GalleryFragmentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    activity.refresh(true);
  }
}
