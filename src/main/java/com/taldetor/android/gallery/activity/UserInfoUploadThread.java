/*
 * Background thread that posts the activity's comment text on the current item, attaching a JSON
 * summary of the session user, then reports the result on the UI thread.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.api.model.User;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.membox.GalleryApi;
import garteto.exception.CodedException;
import garteto.request.SessionManager;
import garteto.util.DialogUtils;

class UserInfoUploadThread extends Thread {
    final GalleryItemActivity activity;

    UserInfoUploadThread(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            User user = SessionManager.getInstance().getUser();
            JSONObject userData = new JSONObject();
            userData.put("id", user.getId());
            // A null username or one starting with "player_" is replaced by a fixed default name;
            // for example "player_123" is replaced while "anna" is kept.
            userData.put("uname", user.getUsername() != null && !user.getUsername().startsWith("player_") ? user.getUsername() : "picsinfan");
            // Null name, avatar and profile URL become empty strings so the key is always present.
            userData.put("name", user.getName() == null ? "" : user.getName());
            userData.put("avatar", user.getAvatar() == null ? "" : user.getAvatar());
            userData.put("profile_url", user.getProfileUrl() == null ? "" : user.getProfileUrl());
            userData.put("social_type", "si");
            boolean result;
            // Sent with the item id and the item owner's id; the boolean result goes to
            // ClearTextRunnable.
            result = GalleryApi.commentItem(activity.itemId, activity.item.getOwner().getId(), userData, activity.commentText);
            DialogUtils.dismissDialog(activity, activity.progressDialog);
            activity.runOnUiThread(new ClearTextRunnable(this, result));

        } catch (CodedException exception) {
            exception.printStackTrace();
            DialogUtils.dismissDialog(activity, activity.progressDialog);
            activity.runOnUiThread(new ErrorMessageRunnable(this, exception));

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

}
