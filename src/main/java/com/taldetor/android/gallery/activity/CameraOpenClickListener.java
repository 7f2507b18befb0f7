/*
 * A click handler that launches the camera activity by class name inside this app's own package,
 * and sets the "from.where.opened" extra to "from.other.app".
 */
package com.taldetor.android.gallery.activity;

import android.content.Intent;
import android.view.View;

class CameraOpenClickListener
  implements View.OnClickListener
{
  final GalleryFragmentActivity activity;

  CameraOpenClickListener(GalleryFragmentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent();

    intent.setClassName(activity.getPackageName(), "com.taldetor.picsin.camera.CameraMainActivity");
    intent.putExtra("from.where.opened", "from.other.app");

    // Request code 4540 is how the activity's onActivityResult tells this launch's result apart.
    activity.startActivityForResult(intent, 4540);
  }
}
