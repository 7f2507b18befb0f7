/*
 * Click handler on the find-friends screen that only calls the activity's refresh method.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class RefreshClickListener
  implements View.OnClickListener
{
  final FindFriendsActivity owner;

  RefreshClickListener(FindFriendsActivity paramFindFriendsActivity)
  {
    this.owner = paramFindFriendsActivity;
  }

  public void onClick(View paramView)
  {
    this.owner.refresh();
  }
}
