/*
 * A Runnable that shows SharingHelper's info dialog over the held gallery fragment activity, and
 * does nothing else.
 */
package com.taldetor.android.gallery.activity;

import garteto.sharing.SharingHelper;

class CacheClearActivityRunnable
  implements Runnable
{
  final GalleryFragmentActivity activity;

  CacheClearActivityRunnable(GalleryFragmentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    SharingHelper.showInfoDialog(activity);
  }
}
