/*
 * A thread whose run does nothing but post an ActivityNavigator, built around this thread, to the
 * activity's handler.
 */
package com.taldetor.android;

class AccountLoadThread  extends Thread
{
  final AccountManagerActivity activity;

  AccountLoadThread(AccountManagerActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    this.activity.handler.post(new ActivityNavigator(this));
  }
}
