/*
 * Runs a method named checkFlickrSession on the given target object from a background thread. The
 * method is found by reflection on the supplied class, and any failure in finding or calling it is
 * only printed.
 */
package com.taldetor.android.gallery.activity;

class GalleryFlickrSessionThread extends Thread {
    private final Object target;
    final GalleryUploadActivity activity;
    private final Class flickrClass;

    GalleryFlickrSessionThread(GalleryUploadActivity activity, Class clazz, Object target) {
        this.activity = activity;
        this.flickrClass = clazz;
        this.target = target;
    }

    @Override
    public void run() {
        try {
            // getDeclaredMethod looks only at methods declared on that class itself, not inherited
            // ones, and asks for one that takes no parameters.
            this.flickrClass.getDeclaredMethod("checkFlickrSession").invoke(this.target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
