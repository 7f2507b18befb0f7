/*
 * Confirm button of the member-removal dialog. It removes the entry selected through the
 * activity's selectedPermission from the membox member list, then posts RefreshCountRunnable to
 * update the list and its header.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class MemboxDeleteClickListener
  implements DialogInterface.OnClickListener
{
  final MemboxManageActivity owner;

  MemboxDeleteClickListener(MemboxManageActivity paramMemboxManageActivity)
  {
    this.owner = paramMemboxManageActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    try
    {
      this.owner.membox.getMembers().remove(this.owner.selectedPermission);
      this.owner.runOnUiThread(new RefreshCountRunnable(this));
    }
    catch (Exception localException)
    {
      // Any exception from the removal is printed, and the refresh is then not posted.
      localException.printStackTrace();
    }
  }
}
