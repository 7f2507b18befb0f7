/*
 * Background thread that rates the shown item for the session user. It builds a JSON description
 * of the user and calls the gallery API with the item id, the owner id, that JSON and the value 1.
 * On both the success and the coded-error paths it closes the progress dialog and then posts a UI
 * runnable, carrying either the boolean result or the exception.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.api.model.User;

import garteto.exception.CodedException;
import garteto.membox.GalleryApi;
import garteto.request.SessionManager;
import garteto.util.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SendUserThread extends Thread {
    final GalleryItemActivity activity;

    SendUserThread(GalleryItemActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public void run() {
        try {
            User user = SessionManager.getInstance().getUser();
            JSONObject json = new JSONObject();
            json.put("id", user.getId());
            // A null name, avatar or profile URL is sent as an empty string. The username is sent
            // unchanged.
            json.put("name", user.getName() == null ? "" : user.getName());
            json.put("uname", user.getUsername());
            json.put("avatar", user.getAvatar() == null ? "" : user.getAvatar());
            json.put("profile_url", user.getProfileUrl() == null ? "" : user.getProfileUrl());
            json.put("social_type", "si");
            boolean success = GalleryApi.rateItem(this.activity.itemId, this.activity.item.getOwner().getId(), json, 1);
            // The dialog is closed from this thread before the result runnable is queued.
            DialogUtils.dismissDialog(this.activity, this.activity.progressDialog);
            this.activity.runOnUiThread(new ItemAccessRunnable(this, success));
        } catch (CodedException e) {
            e.printStackTrace();
            DialogUtils.dismissDialog(this.activity, this.activity.progressDialog);
            this.activity.runOnUiThread(new ShowErrorRunnable4(this, e));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }
}
