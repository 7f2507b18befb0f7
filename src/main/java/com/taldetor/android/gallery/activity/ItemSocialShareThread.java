/*
 * Background thread that removes a comment through GalleryApi.removeComment, sending a JSON
 * description of the item's owner along with it, then reports success or error back on the UI
 * thread.
 */
package com.taldetor.android.gallery.activity;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.exception.CodedException;
import garteto.membox.GalleryApi;
import garteto.model.Comment;
import garteto.model.UserProfile;
import garteto.util.DialogUtils;

/*default*/ class ItemSocialShareThread extends Thread {
    final GalleryItemActivity activity;
    private final Comment info;

    /*default*/ ItemSocialShareThread(GalleryItemActivity activity, Comment info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            UserProfile user = activity.item.getOwner();
            // A null display name, avatar or profile URL becomes an empty string, so every key is
            // present; social_type is always si.
            JSONObject sharerObj = new JSONObject();
            sharerObj.put("id", user.getId());
            sharerObj.put("name", user.getDisplayName() == null ? "" : user.getDisplayName());
            sharerObj.put("uname", user.getUsername());
            sharerObj.put("avatar", user.getAvatar() == null ? "" : user.getAvatar());
            sharerObj.put("profile_url", user.getProfileUrl() == null ? "" : user.getProfileUrl());
            sharerObj.put("social_type", "si");

            // The API's boolean result goes to ReloadItemsRunnable after the dialog is dismissed.
            boolean success = GalleryApi.removeComment(info.getItemId(), info.getId(), info.getUserId(), sharerObj);
            DialogUtils.dismissDialog(activity, activity.progressDialog);
            activity.runOnUiThread(new ReloadItemsRunnable(this, success));
        } catch (CodedException ex) {
            ex.printStackTrace();
            DialogUtils.dismissDialog(activity, activity.progressDialog);
            activity.runOnUiThread(new ShowAlertRunnable(this, ex));
        } catch (JSONException ex) {
            ex.printStackTrace();
        } finally {
            // pendingComment is cleared whether the call succeeds, fails or throws.
            activity.pendingComment = null;
        }
    }
}
