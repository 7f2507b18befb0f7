/*
 * Moves the gallery selection one step back, animated, only when the result is zero or more. At
 * the first item nothing happens.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class PreviousItemClickListener
  implements View.OnClickListener
{
  final GalleryView galleryView;

  PreviousItemClickListener(GalleryView galleryView)
  {
    this.galleryView = galleryView;
  }

  @Override
  public void onClick(View v)
  {
    if (galleryView.gallery.getSelectedItemPosition() - 1 >= 0)
      galleryView.gallery.setSelection(galleryView.gallery.getSelectedItemPosition() - 1, true);
  }
}
