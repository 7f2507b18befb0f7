/*
 * On the UI thread, this refreshes the suggested-tag list, then appends the tag and redraws the
 * tag list only when the activity's isNewTag accepts it.
 */
package com.taldetor.android.gallery.activity;

class AddTagRunnable
  implements Runnable
{
  final GalleryItemTagActivity activity;
  private final String tag;

  AddTagRunnable(GalleryItemTagActivity activity, String tag)
  {
    this.activity = activity;
    this.tag = tag;
  }

  @Override
  public void run()
  {
    activity.suggestedTagsAdapter.notifyDataSetChanged();

    if (activity.isNewTag(tag))
    {
      activity.tags.add(tag);
      activity.tagsAdapter.notifyDataSetChanged();
    }
  }
}
