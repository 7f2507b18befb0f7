/*
 * Adapter for the find-friends list that builds each row once and caches it in rowViews by
 * position, ignoring the recycled view passed in. Building a row starts an AvatarLoaderThread for
 * its image. It also puts a FriendActionClickListener on the action button and an
 * InviteFriendClickListener on the whole row. hideInviteButton later hides that button on a row
 * that is already built.
 */
package com.taldetor.android.api.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taldetor.android.api.model.User;

import java.util.ArrayList;

import garteto.request.SessionManager;

class FriendsListAdapter extends ArrayAdapter
{
  final FindFriendsActivity owner;
  /**
   * This is the same list object given to the ArrayAdapter superclass, so changes to it are seen
   * by both.
   */
  private ArrayList users;
  /**
   * Row views cached by list position; each entry stays null until getView first builds it.
   * AvatarImageUpdater reads this array when it applies a loaded avatar.
   */
  View[] rowViews;

  public FriendsListAdapter(FindFriendsActivity paramFindFriendsActivity, Context paramContext, int paramInt, ArrayList paramArrayList)
  {
    super(paramContext, paramInt, paramArrayList);
    this.owner = paramFindFriendsActivity;
    this.users = paramArrayList;
    this.rowViews = new View[0];
  }

  public int getCount()
  {
    return this.users.size();
  }

  public User getItem(int paramInt)
  {
    return (User)this.users.get(paramInt);
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // When the item count differs from the cache size, the whole cache is dropped and rows are
    // rebuilt as they are shown. For example, growing from 5 to 8 users throws away all 5 built
    // rows and starts their avatar loads again.
    if (getCount() != this.rowViews.length)
      this.rowViews = new View[getCount()];
    if (this.rowViews[paramInt] == null)
    {
      this.rowViews[paramInt] = this.owner.getLayoutInflater().inflate(2130903181, null);
      User localUser = (User)this.users.get(paramInt);
      new AvatarLoaderThread(this, localUser, paramInt).start();
      String str2 = "" + localUser.getName();
      // The label is the name, plus one suffix when this is the profile being viewed and another
      // when the user's JSON has is_friend equal to "true". Because of the "" + concatenation, a
      // null name shows as "null".
      String str3 = str2 + (localUser.getId().intValue() == this.owner.profileUser.getId().intValue() ? " (" + this.owner.getString(2131231259) + ")" : "");
      String str4 = str3 + ((localUser.getJson().optString("is_friend") != null) && (localUser.getJson().optString("is_friend").equals("true")) ? " (" + this.owner.getString(2131231260) + ")" : "");
      ((TextView)this.rowViews[paramInt].findViewById(2131493670)).setText(str4);
      View localView = this.rowViews[paramInt].findViewById(2131493672);
      // The action button is shown only for users other than the session user who are not already
      // friends.
      if ((localUser.getId().intValue() != SessionManager.getInstance().getUser().getId().intValue()) && (!this.owner.isAlreadyFriend(localUser.getId().intValue())))
        localView.setVisibility(View.VISIBLE);
      else
        localView.setVisibility(View.GONE);
      localView.setOnClickListener(new FriendActionClickListener(this, localUser));
      this.rowViews[paramInt].setOnClickListener(new InviteFriendClickListener(this, localUser));
    }
    return this.rowViews[paramInt];
  }

  public boolean hasStableIds()
  {
    // Stable ids agree with getItemId, which returns the position itself.
    return true;
  }

  public void hideInviteButton(User paramUser)
  {
    int i = this.users.indexOf(paramUser);
    if (this.rowViews[i] != null)
    {
      View localView = this.rowViews[i].findViewById(2131493672);
      if (localView != null)
        localView.setVisibility(View.GONE);
    }
  }
}
