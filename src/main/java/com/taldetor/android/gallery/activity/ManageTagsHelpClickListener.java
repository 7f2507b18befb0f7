/*
 * A click handler that shows a DialogUtils message dialog. It uses the same button string and
 * value 1002 as ManageTagsClickListener, but a different message.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.util.DialogUtils;

class ManageTagsHelpClickListener
  implements View.OnClickListener
{
  final GalleryFragmentActivity activity;

  ManageTagsHelpClickListener(GalleryFragmentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    DialogUtils.showMessageDialog(null, activity.getString(2131231326), "", activity.getString(2131231331), activity, Integer.valueOf(1002));
  }
}
