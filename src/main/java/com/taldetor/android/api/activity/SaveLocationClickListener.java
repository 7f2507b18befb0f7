/*
 * Save button on the location change screen. Without a network it shows the info dialog. Otherwise
 * it shows the progress dialog, copies the two trimmed text fields into userLocation and sends it
 * through geocodeRequest, whose status LocationChangeCallback reads.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.EditText;

import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.sharing.SharingHelper;

class SaveLocationClickListener
  implements View.OnClickListener
{
  final UserLocationChangeActivity owner;

  SaveLocationClickListener(UserLocationChangeActivity paramUserLocationChangeActivity)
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
      this.owner.progressDialog.setMessage(this.owner.getString(2131231199));
      DialogUtils.showDialog(this.owner.activity, this.owner.progressDialog);
      // The first field becomes the city and the second the country, the same order
      // SetLocationTextRunnable fills them in; for example, "  Paris " is stored as "Paris".
      String str2 = ((EditText)this.owner.findViewById(2131493674)).getText().toString().trim();
      String str3 = ((EditText)this.owner.findViewById(2131493675)).getText().toString().trim();
      this.owner.userLocation.setCountry(str3);
      this.owner.userLocation.setCity(str2);
      this.owner.geocodeRequest.updateLocation(this.owner.userLocation);
    }
  }
}
