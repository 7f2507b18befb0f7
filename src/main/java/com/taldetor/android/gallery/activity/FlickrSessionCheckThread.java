/*
 * Background thread that calls a no-argument checkFlickrSession method on the given target by
 * reflection, keeping the check off the calling thread.
 */
package com.taldetor.android.gallery.activity;

import java.lang.reflect.Method;

/*default*/ class FlickrSessionCheckThread extends Thread {
    final GalleryUploadPostToActivity activity;
    private final Class targetClass;
    private final Object target;

    /*default*/ FlickrSessionCheckThread(GalleryUploadPostToActivity activity, Class targetClass, Object target) {
        this.activity = activity;
        this.targetClass = targetClass;
        this.target = target;
    }

    @Override
    public void run() {
        try {
            // getDeclaredMethod only finds methods declared on targetClass itself; any failure is
            // printed and otherwise ignored.
            Method method = targetClass.getDeclaredMethod("checkFlickrSession");
            method.invoke(target);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
