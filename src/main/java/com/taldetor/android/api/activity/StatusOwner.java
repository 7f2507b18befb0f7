/*
 * Worker thread that fetches the viewed user's profile and posts a UI update. CountTextUpdater
 * gets the profile when one comes back. A CodedException posts ZeroCountRunnable, and any other
 * exception posts ZeroCountRunnable2.
 */
package com.taldetor.android.api.activity;

import garteto.membox.GalleryApi;
import garteto.exception.CodedException;
import garteto.model.UserProfile;

class StatusOwner extends Thread {

    final UserPublicProfileActivity activity;

    StatusOwner(final UserPublicProfileActivity activity) {
        this.activity = activity;

    }

    public void run() {
        try {
            final UserProfile userProfile = GalleryApi.getUser(activity.user.getId());

            // A null profile posts nothing, so the counts keep their previous values.
            if (userProfile != null) {
                activity.runOnUiThread(new CountTextUpdater(this, userProfile));
            }

        } catch (final CodedException ex) {
            activity.runOnUiThread(new ZeroCountRunnable(this));

        } catch (final Exception e) {
            activity.runOnUiThread(new ZeroCountRunnable2(this));
        }
    }
}
