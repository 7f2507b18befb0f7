/*
 * Handles the account dialog's OK button. The trimmed text goes to returnAccount when isValidEmail
 * accepts it. Otherwise a toast asks again, and a ReopenDialogTask wrapping this listener is
 * posted on the activity's handler to run 1000 ms later.
 */
package com.taldetor.android;

import android.content.DialogInterface;
import android.widget.EditText;

import garteto.util.ToastUtils;

class UserNameDialogListener  implements DialogInterface.OnClickListener
{
  final AccountManagerActivity activity;
  private final EditText input;

  UserNameDialogListener(AccountManagerActivity activity, EditText editText)
  {
    this.activity = activity;
    this.input = editText;
  }

  public void onClick(DialogInterface dialog, int which) {
    // Trimming first means an address typed with surrounding spaces is checked and returned
    // without them.
    String userNameOrEmail = this.input.getText().toString().trim();

    if (AccountManagerActivity.isValidEmail(userNameOrEmail))
      this.activity.returnAccount(userNameOrEmail);
    else {
      ToastUtils.showToast(this.activity, "User Name or Email is not valid. Please try again.");
      this.activity.handler.postDelayed(new ReopenDialogTask(this), 1000L);
    }
  }
}
