/*
 * Row click handler in the friends list. It asks the find-friends activity to invite the row's
 * user, then records a "viral" analytics event whose action is the activity's inviteSource, with
 * label "friends" and value 1.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import com.taldetor.android.api.model.User;

import garteto.util.AnalyticsTracker;

class InviteFriendClickListener
  implements View.OnClickListener
{
  final FriendsListAdapter owner;
  private final User user;

  InviteFriendClickListener(FriendsListAdapter paramFriendsListAdapter, User paramUser)
  {
    this.owner = paramFriendsListAdapter;
    this.user = paramUser;
  }

  public void onClick(View paramView)
  {
    this.owner.owner.inviteUser(this.user);
    AnalyticsTracker.getInstance(this.owner.owner.context).trackEvent("viral", this.owner.owner.inviteSource, "friends", 1);
  }
}
