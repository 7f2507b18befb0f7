/*
 * Handles the server reply to saving a display name. Both paths first remove dialog 1012. An error
 * shows a toast, while success branches on the status of the owner's nameUpdater and on whether
 * displayName is empty.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import garteto.util.ToastUtils;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;

class DisplayNameSaveCallback
  implements ResponseListener
{
  final UserDisplayNameEditActivity owner;

  DisplayNameSaveCallback(UserDisplayNameEditActivity paramUserDisplayNameEditActivity)
  {
      this.owner = paramUserDisplayNameEditActivity;
  }

  public void onError(RequestResult paramRequestResult, Exception paramException)
  {
      this.owner.removeDialog(1012);
    ToastUtils.showToast(this.owner.activity, 2131231073);
  }

  public void onSuccess(RequestResult paramRequestResult)
  {
      this.owner.removeDialog(1012);
    // Status 240 with an empty name returns RESULT_OK with the launching intent and closes the
    // screen; status 240 with a non-empty name does nothing more. Any other status shows a toast
    // and, for an empty name, sets RESULT_OK without finishing.
    if ((this.owner.nameUpdater.isStatus240()) && (this.owner.displayName.equals("")))
    {
        this.owner.setResult(Activity.RESULT_OK, this.owner.getIntent());
        this.owner.finish();
    }
    else if (!this.owner.nameUpdater.isStatus240())
    {
      ToastUtils.showToast(this.owner.activity, 2131231125);
      if (this.owner.displayName.equals(""))
          this.owner.setResult(Activity.RESULT_OK);
    }
  }
}
