/*
 * Worker thread that builds the header avatar for a public profile and posts it to the UI thread
 * through ProfileBackgroundUpdater. It uses the user's avatar, or the default one when the avatar
 * string is missing or the load fails, and scales it to 72 by 72 dp. Load exceptions are
 * swallowed, so a failed load shows the default picture and no error.
 */
package com.taldetor.android.api.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import garteto.util.BitmapLoader;
import garteto.util.NetworkUtils;

class AvatarLoadThread extends Thread {

    final UserPublicProfileActivity activity;

    AvatarLoadThread(final UserPublicProfileActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Drawable backgroundDrawable = null;

		if (activity.user.getAvatar() == null || 
				activity.user.getAvatar().equals("null") || 
				activity.user.getAvatar().equals("")) {
			
			backgroundDrawable = activity.getResources().getDrawable(R.drawable.default_avatar);
			
		} else {
            try {
                backgroundDrawable = NetworkUtils.loadDrawable(activity.user.getAvatar(), false);
            } catch (final Exception ex) {
            }

            if (backgroundDrawable == null) {
                backgroundDrawable = activity.getResources().getDrawable(R.drawable.default_avatar);
            }
        }
		
		// applyDimension converts 72 dp to pixels for the screen density. At density 2.0 this
		// gives 144 px, and the int cast drops any fraction.
		final int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72.0f, activity.getResources().getDisplayMetrics());;
		final int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72.0f, activity.getResources().getDisplayMetrics());
		
		// Assumes a bitmap-backed drawable. Any other kind throws, which ends the thread before
		// anything is posted. The source is kept: the default avatar's bitmap is the shared resource.
		Bitmap source = ((BitmapDrawable)backgroundDrawable).getBitmap();
		Bitmap scaledBitmap = BitmapLoader.scaleBitmap(new Matrix(), source, width, height, true, false);
		
		// The scaled bitmap gets a new drawable bound to the activity's resources, so the source
		// drawable itself is never posted.
		final BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), scaledBitmap);
		
		// The drawable is built on this thread but applied on the UI thread.
		activity.runOnUiThread(new ProfileBackgroundUpdater(this, bitmapDrawable));
    }
}
