/*
 * A click handler that opens the map compass activity on SDK levels above 4 and shows a toast
 * string on older levels.
 */
package com.taldetor.android.gallery.activity;

import android.content.Intent;
import android.view.View;

import garteto.util.ReflectionUtils;
import garteto.util.ToastUtils;

class MapCompassClickListener
  implements View.OnClickListener
{
  final GalleryItemTagActivity activity;

  MapCompassClickListener(GalleryItemTagActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      if (ReflectionUtils.getSdkInt() > 4)
      {
        // The class is looked up by name first. If it is missing, a ClassNotFoundException is
        // thrown, caught and printed, and no activity starts.
        Class clazz = Class.forName("com.taldetor.android.maps.MapCompassActivity");
        Intent intent = new Intent();

        intent.setClassName(activity.getPackageName(), clazz.getName());
        // The result comes back with request code 0.
        activity.startActivityForResult(intent, 0);
      }
      else
      {
        ToastUtils.showToast(activity, activity.getString(2131231369));
      }
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
  }
}
