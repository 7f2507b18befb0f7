/*
 * An ActionCallback that ignores both success and failure; the activity it keeps is not used in
 * this class.
 */
package com.taldetor.android;

class NoOpCallback  implements ActionCallback
{
  final BaseActivity activity;

 NoOpCallback(BaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Object data) {
  }

  @Override
  public void onFailure(Object data) {
  }
}
