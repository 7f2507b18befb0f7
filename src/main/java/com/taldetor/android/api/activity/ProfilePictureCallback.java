package com.taldetor.android.api.activity;

import android.app.Activity;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;

/**
 * Success finishes with RESULT_OK and failure with RESULT_CANCELED, so the caller can tell them apart by the result code.
 */
class ProfilePictureCallback
  implements ResponseListener
{
  final GetFacebookProfilePicture owner;

  ProfilePictureCallback(GetFacebookProfilePicture paramGetFacebookProfilePicture)
  {
    this.owner = paramGetFacebookProfilePicture;
  }

  public void onError(RequestResult paramRequestResult, Exception paramException)
  {
      this.owner.setResult(Activity.RESULT_CANCELED);
      this.owner.finish();
  }

  public void onSuccess(RequestResult paramRequestResult)
  {
      this.owner.setResult(Activity.RESULT_OK);
      this.owner.finish();
  }
}
