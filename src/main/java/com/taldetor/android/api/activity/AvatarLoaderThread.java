/*
 * Loads one friend's avatar away from the UI thread, then passes the drawable to
 * AvatarImageUpdater through runOnUiThread of the adapter's activity. FriendsListAdapter.getView
 * starts one of these for each newly built row and passes that row's position.
 */
package com.taldetor.android.api.activity;

import android.graphics.drawable.Drawable;

import com.taldetor.android.api.model.User;

import garteto.util.NetworkUtils;

class AvatarLoaderThread extends Thread
{
  final FriendsListAdapter owner;
  private final int position;
  private final User user;

  AvatarLoaderThread(FriendsListAdapter paramFriendsListAdapter, User paramUser, int paramInt)
  {
    this.owner = paramFriendsListAdapter;
    this.user = paramUser;
    this.position = paramInt;
  }

  public void run()
  {
    Drawable localDrawable = null;
    // An avatar value that is null, the text "null" or empty skips the download and goes straight
    // to the default resource drawable.
    if ((this.user.getAvatar() != null) && (!this.user.getAvatar().equals("null")) && (!this.user.getAvatar().equals("")))
    {
      try
      {
        localDrawable = NetworkUtils.loadDrawable(this.user.getAvatar(), true, "Taldetor/.cache");
      }
      catch (Exception localException)
      {
      }
      // fall back to the default avatar when the download failed
      if (localDrawable == null)
        localDrawable = this.owner.owner.getResources().getDrawable(2130837808);
    }
    else
    {
      localDrawable = this.owner.owner.getResources().getDrawable(2130837808);
    }
    // Views may only be changed from the UI thread, so the result is posted there instead of being
    // applied here.
    this.owner.owner.runOnUiThread(new AvatarImageUpdater(this, this.position, localDrawable));
  }
}
