/*
 * Locate button handler on the location change screen. Without a network it shows the info dialog.
 * Otherwise it shows the progress dialog and registers the activity itself as the
 * LocationListener, so the fix arrives in the activity's own callbacks.
 */
package com.taldetor.android.api.activity;

import android.location.Criteria;
import android.location.LocationManager;
import android.view.View;

import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.sharing.SharingHelper;

class LocateClickListener
  implements View.OnClickListener
{
  final UserLocationChangeActivity owner;

  LocateClickListener(UserLocationChangeActivity paramUserLocationChangeActivity)
  {
    this.owner = paramUserLocationChangeActivity;
  }

  public void onClick(View paramView)
  {
    if (!NetworkUtils.isNetworkAvailable(this.owner.activity))
    {
      SharingHelper.showInfoDialog(this.owner.activity);
    }
    else
    {
      this.owner.progressDialog.setMessage(this.owner.getString(2131231187));
      DialogUtils.showDialog(this.owner.activity, this.owner.progressDialog);
      this.owner.locationManager = (LocationManager)this.owner.getSystemService("location");
      Criteria localCriteria = new Criteria();
      // The provider is chosen with empty Criteria and enabledOnly set to false, so a provider
      // that is not enabled may be returned. Updates ask for a 0 ms minimum interval and a 1 metre
      // minimum distance.
      String str = this.owner.locationManager.getBestProvider(localCriteria, false);
      this.owner.locationManager.requestLocationUpdates(str, 0L, 1.0F, this.owner);
    }
  }
}
