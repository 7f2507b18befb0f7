/*
 * Saves the tag screen. It snapshots itemTags and lets updateItemTags rebuild it. Only if the
 * string changed does it finish with RESULT_OK and the new value under "itemTags"; otherwise it
 * finishes with RESULT_CANCELED.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class TagSaveClickListener
  implements View.OnClickListener
{
  final GalleryItemTagActivity activity;

  TagSaveClickListener(GalleryItemTagActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    // The old value has to be read before updateItemTags replaces it, and it must not be null,
    // because equals is called on it.
    String tags = activity.itemTags;
    activity.updateItemTags();

    if (tags.equals(activity.itemTags))
    {
      activity.setResult(Activity.RESULT_CANCELED);
      activity.finish();
    }
    else
    {
      Intent intent = new Intent();
      intent.putExtra("itemTags", activity.itemTags);
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    }
  }
}
