package com.taldetor.android.gallery.activity;

import garteto.util.DialogUtils;

class ItemSaveThread extends Thread
{
  final ItemSaveClickListener listener;

  ItemSaveThread(ItemSaveClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    // Shows the progress dialog before save(), which runs on this worker thread.
    DialogUtils.showDialog(listener.activity.context, listener.activity.progressDialog);
    listener.activity.save();
  }
}
