/*
 * Click handler for the follow button. Once the user is logged in, it shows the progress dialog
 * and sends a follow request for the item's owner, with TagToggleListener receiving the response.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.Button;

import com.taldetor.android.api.model.User;

import org.json.JSONException;

import garteto.request.FollowStatusRequest;
import garteto.request.SessionManager;
import garteto.util.AnalyticsTracker;
import garteto.util.DialogUtils;

/*default*/ class FollowClickListener implements View.OnClickListener {
    final GalleryItemActivity activity;
    private final Button button;

    /*default*/ FollowClickListener(GalleryItemActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // When showLoginIfNeeded returns true, the click does nothing more.
        if (!activity.showLoginIfNeeded()) {
            FollowStatusRequest followStatusRequest = new FollowStatusRequest(SessionManager.getInstance(), new TagToggleListener(this, button));
            DialogUtils.showDialog(activity, activity.progressDialog);

            if (!activity.isFollowing) {
                try {
                    // The owner is turned into JSON and back into a User for the request; on a
                    // JSON failure the error is printed and the dialog dismissed here.
                    followStatusRequest.follow(new User(activity.item.getOwner().toJson()));
                    AnalyticsTracker.getInstance(activity).trackEvent("click", "follow_item", "follow", 1);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    DialogUtils.dismissDialog(activity, activity.progressDialog);
                }
            }
        }
    }
}
