/*
 * Dialog button listener that cancels its dialog; unlike dismiss, cancel also triggers any cancel
 * listener set on that dialog.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class ProfileCancelDialogListener implements
    android.content.DialogInterface.OnClickListener {
  final UserPublicProfileActivity activity;

  ProfileCancelDialogListener(UserPublicProfileActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
