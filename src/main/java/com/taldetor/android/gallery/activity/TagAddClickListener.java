/*
 * A click handler that only calls the tag activity's addTag. It does no checking of its own.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class TagAddClickListener
  implements View.OnClickListener
{
  final GalleryItemTagActivity activity;

  TagAddClickListener(GalleryItemTagActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    activity.addTag();
  }
}
