/*
 * Cancel button handler for the location change screen: it calls SharingHelper.startPicsInPhoto
 * with the activity and a null second argument, then finishes the activity.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.sharing.SharingHelper;

class CancelClickListener
  implements View.OnClickListener
{
  final UserLocationChangeActivity owner;

  CancelClickListener(UserLocationChangeActivity paramUserLocationChangeActivity)
  {
    this.owner = paramUserLocationChangeActivity;
  }

  public void onClick(View paramView)
  {
      SharingHelper.startPicsInPhoto(this.owner, null);
      this.owner.finish();
  }
}
