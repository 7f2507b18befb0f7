/*
 * Applies a loaded avatar drawable to one row of the friends list, and must be run on the UI
 * thread. AvatarLoaderThread builds it after loading; run looks up the row by position in the
 * adapter's rowViews array and sets the drawable as the background of that row's image view.
 */
package com.taldetor.android.api.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class AvatarImageUpdater
  implements Runnable
{
  private final Drawable drawable;
  final AvatarLoaderThread loader;
  private final int position;

  AvatarImageUpdater(AvatarLoaderThread paramAvatarLoaderThread, int paramInt, Drawable paramDrawable)
  {
    this.loader = paramAvatarLoaderThread;
    this.position = paramInt;
    this.drawable = paramDrawable;
  }

  public void run()
  {
      ((ImageView)this.loader.owner.rowViews[this.position].findViewById(2131493669)).setBackgroundDrawable(drawable);
  }
}
