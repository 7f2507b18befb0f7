/*
 * Handler that closes the find-friends activity, after logging a debug line, when it gets a
 * message whose what is 9; every other message is ignored.
 */
package com.taldetor.android.api.activity;

import android.os.Handler;
import android.os.Message;

import com.taldetor.android.Logger;

class FinishHandler extends Handler
{
  final FindFriendsActivity owner;

  FinishHandler(FindFriendsActivity paramFindFriendsActivity)
  {
      this.owner = paramFindFriendsActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    if (paramMessage.what == 9)
    {
      Logger.debug(FindFriendsActivity.TAG, new Object[] { "handleMessage() finishing activity for - find friends" });
        this.owner.finish();
    }
  }
}
