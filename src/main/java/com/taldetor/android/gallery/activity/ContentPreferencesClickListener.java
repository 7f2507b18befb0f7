/*
 * A click handler that opens the content preferences activity by class name inside this app's
 * package and expects a result back.
 */
package com.taldetor.android.gallery.activity;

import android.content.Intent;
import android.view.View;

class ContentPreferencesClickListener
  implements View.OnClickListener
{
  final GalleryFragmentActivity activity;

  ContentPreferencesClickListener(GalleryFragmentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent();
    intent.setClassName(activity.getPackageName(), "com.taldetor.android.preference.ContentPreferencesActivity");
    // Request code 1000 is how the gallery activity's onActivityResult recognizes this screen's
    // result.
    activity.startActivityForResult(intent, 1000);
  }
}
