/*
 * A UI-thread step that writes the given text into a text view on the edit screen and sets a fixed
 * background resource on a button of that screen.
 */
package com.taldetor.android.gallery.activity;

import android.widget.Button;
import android.widget.TextView;

class SetItemTitleAltRunnable
  implements Runnable
{
  final GalleryItemEditActivity activity;
  private final String text;

  SetItemTitleAltRunnable(GalleryItemEditActivity activity, String text)
  {
    this.activity = activity;
    this.text = text;
  }

  @Override
  public void run()
  {
    ((TextView)activity.findViewById(2131493361)).setText(text);
    ((Button)activity.findViewById(2131493362)).setBackgroundResource(2130837867);
  }
}
