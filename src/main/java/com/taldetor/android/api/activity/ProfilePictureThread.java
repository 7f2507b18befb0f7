/*
 * Background thread that calls prepare on the activity with its pictureUrl, then signs up through
 * LoginManager with that URL. The outcome goes to ProfilePictureCallback, which finishes the
 * activity.
 */
package com.taldetor.android.api.activity;

import garteto.request.LoginManager;

class ProfilePictureThread extends Thread
{
  final GetFacebookProfilePicture owner;

  ProfilePictureThread(GetFacebookProfilePicture paramGetFacebookProfilePicture)
  {
    this.owner = paramGetFacebookProfilePicture;
  }

  public void run()
  {
      this.owner.prepare(this.owner.pictureUrl);
      new LoginManager(new ProfilePictureCallback(this.owner)).signUp(this.owner.pictureUrl);
  }
}
