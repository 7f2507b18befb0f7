/*
 * Click handler for an album cell on a user's public page, tied to one position in the activity's
 * memboxList.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.util.ToastUtils;
import garteto.model.Album;

class ItemClickListener
  implements View.OnClickListener
{
  final UserPublicPageAdapter owner;
  private final int position;

  ItemClickListener(UserPublicPageAdapter paramUserPublicPageAdapter, int paramInt)
  {
    this.owner = paramUserPublicPageAdapter;
    this.position = paramInt;
  }

  public void onClick(View paramView)
  {
    // A position at or past the end of memboxList does nothing.
    if (this.position < this.owner.activity.memboxList.size())
    {
      Album localAlbum = (Album)this.owner.activity.memboxList.get(this.position);
      // An album whose getCount is 2, that is not hidden, and for which containsItem is false for
      // this position and the viewed user's id only shows a toast. Any other album opens through a
      // MemboxOpenThread.
      if ((localAlbum.getCount() == 2) && (!localAlbum.isHidden()) && (!this.owner.activity.containsItem(this.position, this.owner.activity.user.getId())))
        ToastUtils.showToast(this.owner.activity.activity, this.owner.activity.getString(2131231287));
      else
        new MemboxOpenThread(this, localAlbum).start();
    }
  }
}
