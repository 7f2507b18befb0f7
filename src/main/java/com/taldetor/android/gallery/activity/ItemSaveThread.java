/*
 * A thread started by StartThreadClickListener that shows the progress dialog and then calls save
 * on the listener's activity.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.DialogUtils;

class ItemSaveThread extends Thread
{
  final StartThreadClickListener listener;

  ItemSaveThread(StartThreadClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    DialogUtils.showDialog(listener.activity.activity, listener.activity.progressDialog);
    listener.activity.save();
  }
}
