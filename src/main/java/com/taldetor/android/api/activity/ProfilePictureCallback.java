package com.taldetor.android.api.activity;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;

/**
 * Both outcomes finish with RESULT_OK, so the caller cannot tell a failure from the result code.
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
      this.owner.setResult(-1);
      this.owner.finish();
  }

  public void onSuccess(RequestResult paramRequestResult)
  {
      this.owner.setResult(-1);
      this.owner.finish();
  }
}
