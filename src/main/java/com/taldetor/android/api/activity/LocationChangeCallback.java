/*
 * Handles the reply to a location update sent through the activity's geocodeRequest; every reply
 * first dismisses the progress dialog.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.SessionManager;

class LocationChangeCallback
  implements ResponseListener
{
  final UserLocationChangeActivity owner;

  LocationChangeCallback(UserLocationChangeActivity paramUserLocationChangeActivity)
  {
    this.owner = paramUserLocationChangeActivity;
  }

  public void onError(RequestResult paramRequestResult, Exception paramException)
  {
    DialogUtils.dismissDialog(this.owner.activity, this.owner.progressDialog);
  }

  public void onSuccess(RequestResult paramRequestResult)
  {
    DialogUtils.dismissDialog(this.owner.activity, this.owner.progressDialog);
    // Status 260 copies the activity's userLocation into the session user, returns RESULT_OK with
    // the launching intent and closes the screen. Status 261 shows a different toast and keeps the
    // screen open. Any other status only leaves the dialog dismissed.
    if (this.owner.geocodeRequest.isStatus260())
    {
      ToastUtils.showToast(this.owner.activity, this.owner.getString(2131231234));
      SessionManager.getInstance().getUser().setLocation(this.owner.userLocation);
      this.owner.setResult(Activity.RESULT_OK, this.owner.getIntent());
      this.owner.finish();
    }
    else if (this.owner.geocodeRequest.isStatus261())
    {
      ToastUtils.showToast(this.owner.activity, this.owner.getString(2131231235));
    }
  }
}
