/*
 * Row button in the membox manage list. It records the row position as the activity's
 * selectedPermission, which MemboxDeleteClickListener reads when removing a member, then opens
 * managed dialog 1.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class ShowDialogClickListener2
  implements View.OnClickListener
{
  final MemboxManageAdapter owner;
  private final int position;

  ShowDialogClickListener2(MemboxManageAdapter paramMemboxManageAdapter, int paramInt)
  {
    this.owner = paramMemboxManageAdapter;
    this.position = paramInt;
  }

  public void onClick(View paramView)
  {
    this.owner.activity.selectedPermission = this.position;
    this.owner.activity.showDialog(1);
  }
}
