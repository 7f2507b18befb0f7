/*
 * Positive button of the logout confirmation dialog. A session user without a Facebook token gets
 * the progress dialog and a refresh call on avatarUploader, the same object whose isOk
 * LogoutCallback checks. A user who has a token is first sent to FacebookLogoutLocallyActivity for
 * result, with request code 11.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.taldetor.android.facebook.activity.FacebookLogoutLocallyActivity;

import garteto.util.DialogUtils;
import garteto.request.SessionManager;

class LogoutConfirmListener
  implements DialogInterface.OnClickListener
{
  final LogoutConfirmClickListener owner;

  LogoutConfirmListener(LogoutConfirmClickListener paramLogoutConfirmClickListener)
  {
    this.owner = paramLogoutConfirmClickListener;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (SessionManager.getInstance().getUser().getFacebookToken() == null)
    {
      DialogUtils.showDialog(this.owner.activity.activity, this.owner.activity.progressDialog);
      this.owner.activity.avatarUploader.refresh();
    }
    else
    {
      Intent localIntent = new Intent();
      localIntent.setClass(this.owner.activity.activity, FacebookLogoutLocallyActivity.class);
      this.owner.activity.startActivityForResult(localIntent, 11);
    }
  }
}
