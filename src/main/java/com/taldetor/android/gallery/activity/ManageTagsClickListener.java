/*
 * A click handler that shows a message dialog through DialogUtils, using message and button
 * strings from resources, the activity and the value 1002.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.util.DialogUtils;

class ManageTagsClickListener
  implements View.OnClickListener
{
  final GalleryFragmentActivity activity;

  ManageTagsClickListener(GalleryFragmentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    DialogUtils.showMessageDialog(null, activity.getString(2131231325), "", activity.getString(2131231331), activity, Integer.valueOf(1002));
  }
}
