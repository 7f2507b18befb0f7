/*
 * Looks up the current user's gallery profile on a background thread. With no profile, it marks
 * the view as not registered and posts an adapter update to the UI thread. Otherwise it posts a
 * runnable that loads that profile's tags. Any exception also sets the not-registered flag, but
 * then nothing is posted.
 */
package com.taldetor.android.gallery.activity;

import garteto.model.UserProfile;
import garteto.exception.CodedException;
import garteto.membox.GalleryApi;

class GalleryUserRegistrationThread extends Thread {
    final GalleryView view;

    GalleryUserRegistrationThread(GalleryView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            // This is a blocking call, so it runs on this thread rather than the UI thread.
            UserProfile profile = GalleryApi.getUser(view.currentUser.getId());
            if (profile == null) {
                view.noRegisteredInGallery = true;
                view.activity.runOnUiThread(new SetAdapterRunnable(this));
            } else {
                view.activity.runOnUiThread(new LoadUserTagsRunnable(this, profile));
            }
        } catch (CodedException e) {
            e.printStackTrace();
            view.noRegisteredInGallery = true;
        } catch (Exception e) {
            e.printStackTrace();
            view.noRegisteredInGallery = true;
        }

    }
}
