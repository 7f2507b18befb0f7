/*
 * This UI-thread step refreshes the suggested-tag list and then empties the tag input field, which
 * it finds by its view id.
 */
package com.taldetor.android.gallery.activity;

import android.widget.EditText;

class ClearTagInputRunnable
  implements Runnable
{
  final GalleryItemTagActivity activity;

  ClearTagInputRunnable(GalleryItemTagActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    activity.suggestedTagsAdapter.notifyDataSetChanged();
    ((EditText)activity.findViewById(2131493420)).setText("");
  }
}
