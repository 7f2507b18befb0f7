/*
 * Nearby-people button on the find-friends screen. With a session user, it shows the progress
 * dialog and copies that user's stored location into the activity's location field. If no location
 * is stored, it asks the best provider for updates; otherwise it calls loadNearby directly.
 */
package com.taldetor.android.api.activity;

import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.View;

import com.taldetor.android.api.model.User;

import garteto.util.DialogUtils;
import garteto.request.SessionManager;

class NearbyLocationClickListener
  implements View.OnClickListener
{
  final FindFriendsActivity owner;

  NearbyLocationClickListener(FindFriendsActivity paramFindFriendsActivity)
  {
    this.owner = paramFindFriendsActivity;
  }

  public void onClick(View paramView)
  {
    User localUser = SessionManager.getInstance().getUser();
    // With no session user, the click does nothing.
    if (localUser != null)
    {
      DialogUtils.showDialog(this.owner.context, this.owner.progressDialog);
      this.owner.location = localUser.getLocation();
      if (this.owner.location == null)
      {
        LocationManager localLocationManager = (LocationManager)this.owner.context.getSystemService("location");
        String str = localLocationManager.getBestProvider(new Criteria(), false);
        try
        {
          // Updates go to the context cast to LocationListener, with a 0 ms minimum interval and a
          // 1 metre minimum distance.
          localLocationManager.requestLocationUpdates(str, 0L, 1.0F, (LocationListener)this.owner.context);
        }
        catch (ClassCastException localClassCastException)
        {
          // the context does not listen for location updates
        }
      }
      else
      {
        this.owner.loadNearby();
      }
    }
  }
}
