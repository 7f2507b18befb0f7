/*
 * A Runnable that tells the upload post-to activity's adapter its data changed, so the target list
 * redraws.
 */
package com.taldetor.android.gallery.activity;

class UploadPostRefreshRunnable
  implements Runnable
{
  final GalleryUploadPostToActivity activity;

  UploadPostRefreshRunnable(GalleryUploadPostToActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    activity.adapter.notifyDataSetChanged();
  }
}
