/*
 * A Runnable wrapper that calls updateTagsView on the item edit activity when run.
 */
package com.taldetor.android.gallery.activity;

class ItemEditRefreshRunnable
  implements Runnable
{
  final GalleryItemEditActivity activity;

  ItemEditRefreshRunnable(GalleryItemEditActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    activity.updateTagsView();
  }
}
