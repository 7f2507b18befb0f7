/*
 * A click handler that closes the tag screen with RESULT_CANCELED and no result intent, so the
 * caller gets no tag data back.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.view.View;

class TagCancelClickListener
  implements View.OnClickListener
{
  final GalleryItemTagActivity activity;

  TagCancelClickListener(GalleryItemTagActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }
}
