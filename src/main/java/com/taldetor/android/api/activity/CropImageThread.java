/*
 * Prepares and launches the crop screen for a picked image, away from the UI thread. It resolves
 * the image path into the upload activity's fallbackPath field and reads the image rotation. It
 * then starts one of two crop activities for result with request code 2, so the cropped output
 * comes back through the owner's onActivityResult.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;

import garteto.util.BitmapLoader;
import garteto.util.ReflectionUtils;

class CropImageThread extends Thread
{
  private final Intent intent;
  final UserAvatarUploadActivity owner;

  CropImageThread(UserAvatarUploadActivity paramUserAvatarUploadActivity, Intent paramIntent)
  {
    this.owner = paramUserAvatarUploadActivity;
    this.intent = paramIntent;
  }

  public void run()
  {
      this.owner.fallbackPath = BitmapLoader.getImagePath(this.owner.activity, this.intent);
    int i = BitmapLoader.getImageRotation(this.owner, this.intent);
    Intent localIntent = new Intent();
    localIntent.addCategory("android.intent.category.DEFAULT");
    // When ReflectionUtils.hasNoSdkIntField is true, the CropImageVer3 class is used, otherwise
    // CropImage; both get the same extras.
    if (ReflectionUtils.hasNoSdkIntField())
      localIntent.setClassName(this.owner.getPackageName(), "com.taldetor.android.photo.crop.CropImageVer3");
    else
      localIntent.setClassName(this.owner.getPackageName(), "com.taldetor.android.photo.crop.CropImage");
    localIntent.putExtra("imagePath", this.owner.fallbackPath);
    localIntent.putExtra("noFaceDetection", false);
    localIntent.putExtra("degree", i);
    localIntent.putExtra("scale", true);
    // The requested output is 1024 by 1024 pixels, with scaling on.
    localIntent.putExtra("width", 1024);
    localIntent.putExtra("height", 1024);
      this.owner.startActivityForResult(localIntent, 2);
  }
}
