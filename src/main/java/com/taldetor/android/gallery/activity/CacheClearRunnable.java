/*
 * A Runnable that shows SharingHelper's info dialog over the activity reached through the
 * GalleryItemJsBridge it holds.
 */
package com.taldetor.android.gallery.activity;

import garteto.sharing.SharingHelper;

class CacheClearRunnable
  implements Runnable
{
  final GalleryItemJsBridge callback;

  CacheClearRunnable(GalleryItemJsBridge callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    SharingHelper.showInfoDialog(callback.activity);
  }
}
