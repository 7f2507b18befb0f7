/*
 * UI-thread runnable from AvatarDownloadThread that sets a drawable as the background of the image
 * view inside a given row view. It is handed the view directly instead of looking it up by
 * position.
 */
package com.taldetor.android.api.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

class ViewBackgroundSetter implements Runnable
{
  private final Drawable drawable;
  final AvatarDownloadThread owner;
  private final View view;
  
  ViewBackgroundSetter(AvatarDownloadThread paramAvatarDownloadThread, View paramView, Drawable paramDrawable)
  {
    this.owner = paramAvatarDownloadThread;
    this.view = paramView;
    this.drawable = paramDrawable;
  }

  public void run() {
      ((ImageView)this.view.findViewById(2131493669)).setBackgroundDrawable(this.drawable);

  }

}
