/*
 * Writes a profile's picture count into a text view of the StatusOwner's activity, and is meant to
 * be posted to the UI thread.
 */
package com.taldetor.android.api.activity;

import android.widget.TextView;

import garteto.model.UserProfile;
import garteto.request.SessionManager;

class CountTextUpdater implements Runnable
{
  final StatusOwner owner;
  private final UserProfile item;

  CountTextUpdater(StatusOwner paramStatusOwner, UserProfile paramUserProfile)
  {
    this.owner = paramStatusOwner;
    this.item = paramUserProfile;
  }

  /**
   * The two ids are compared with equals, so the viewed user's id must be non-null. For example,
   * your own profile with 12 pictures, 5 of them public, shows 12, while another user's profile
   * with the same counts shows 5.
   */
  public void run()
  {
    // own profile shows all pictures, others only the public ones
    int i = this.owner.activity.user.getId().equals(SessionManager.getInstance().getUser().getId())
        ? this.item.getPicCount()
        : this.item.getPublicPicCount();
    ((TextView)this.owner.activity.findViewById(2131493606)).setText(String.valueOf(i));
  }
}
