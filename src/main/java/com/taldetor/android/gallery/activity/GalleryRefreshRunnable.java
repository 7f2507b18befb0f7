/*
 * A UI-thread step held by PostToFacebookCallback that redraws the social toggle state on its
 * activity.
 */
package com.taldetor.android.gallery.activity;

class GalleryRefreshRunnable
  implements Runnable
{
  final PostToFacebookCallback callback;

  GalleryRefreshRunnable(PostToFacebookCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    callback.activity.updateSocialToggles();
  }
}
