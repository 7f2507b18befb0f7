/*
 * Moves the gallery selection one step forward, animated, only while the next position is below
 * userTags.size(). At the last item nothing happens.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class NextItemClickListener
  implements View.OnClickListener
{
  final GalleryView galleryView;

  NextItemClickListener(GalleryView galleryView)
  {
    this.galleryView = galleryView;
  }

  @Override
  public void onClick(View v)
  {
    if (galleryView.gallery.getSelectedItemPosition() + 1 < galleryView.userTags.size())
      galleryView.gallery.setSelection(galleryView.gallery.getSelectedItemPosition() + 1, true);
  }
}
