/*
 * A click handler that starts the photo flow through SharingHelper with a null second argument and
 * then closes the gallery activity.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.sharing.SharingHelper;

class FinishAfterClearClickListener
  implements View.OnClickListener
{
  final GalleryFragmentActivity activity;

  FinishAfterClearClickListener(GalleryFragmentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    SharingHelper.startPicsInPhoto(activity, null);
    // finish comes after the start call, so the new screen is launched before this one closes.
    activity.finish();
  }
}
