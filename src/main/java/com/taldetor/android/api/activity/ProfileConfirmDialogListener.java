/*
 * Dialog button listener that calls UserPublicProfileActivity.confirmAction on any press, without
 * reading the button index or touching the dialog.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class ProfileConfirmDialogListener implements
    android.content.DialogInterface.OnClickListener {
  final UserPublicProfileActivity activity;

  ProfileConfirmDialogListener(UserPublicProfileActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.confirmAction();
  }
}
