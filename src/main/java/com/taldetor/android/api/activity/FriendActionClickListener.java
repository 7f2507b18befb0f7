/*
 * Handles the add-friend button on a friends-list row. When the activity has no session, it stores
 * the row's user in pendingUser and then calls requestLogin(true); otherwise it calls addFriend at
 * once.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import com.taldetor.android.api.model.User;

class FriendActionClickListener
  implements View.OnClickListener
{
  final FriendsListAdapter owner;
  private final User user;

  FriendActionClickListener(FriendsListAdapter paramFriendsListAdapter, User paramUser)
  {
    this.owner = paramFriendsListAdapter;
    this.user = paramUser;
  }

  public void onClick(View paramView)
  {
    if (this.owner.owner.session == null)
    {
      this.owner.owner.pendingUser = this.user;
      this.owner.owner.requestLogin(true);
    }
    else
    {
      this.owner.owner.addFriend(this.user);
    }
  }
}
