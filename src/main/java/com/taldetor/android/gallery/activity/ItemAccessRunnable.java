/*
 * The UI-thread result step from SendUserThread. It reloads the activity's item only when visible
 * is true; otherwise it does nothing.
 */
package com.taldetor.android.gallery.activity;

class ItemAccessRunnable
  implements Runnable
{
  final SendUserThread thread;
  private final boolean visible;

  ItemAccessRunnable(SendUserThread thread, boolean visible)
  {
    this.thread = thread;
    this.visible = visible;
  }

  @Override
  public void run()
  {
    if (visible)
      thread.activity.reloadItem(true);
  }
}
