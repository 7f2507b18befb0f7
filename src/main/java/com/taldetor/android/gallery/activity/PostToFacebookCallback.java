/*
 * Callback for loading a Facebook account's info in the upload activity: it syncs each known
 * account's checked flag with stored preferences, adds the account if it is new, updates the
 * post-to-Facebook flag and refreshes the UI. count is the number of accounts known when the
 * request started.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.ActionCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PostToFacebookCallback implements ActionCallback {
    private final int count;
    private final Class userInfoClass;
    private final Object userInfo;
    final GalleryUploadActivity activity;

    PostToFacebookCallback(GalleryUploadActivity activity, Class userInfoClass, Object userInfo, int count) {
        this.activity = activity;
        this.userInfoClass = userInfoClass;
        this.userInfo = userInfo;
        this.count = count;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            // getUserInfoResponse is invoked by reflection on the given object and class; a
            // missing method or a non-JSONObject result ends in the catch below.
            JSONObject obj = (JSONObject) userInfoClass.getDeclaredMethod("getUserInfoResponse").invoke(this.userInfo);

            // Each known account's checked flag is read from the preference key "postToFacebook_"
            // plus its token, defaulting to true; for example, token "abc" reads
            // "postToFacebook_abc".
            if (this.count > 0) {

                boolean bfound = false;

                for (int j = 0; j < this.count; j++) {

                    String fAcccessToken = this.activity.facebookUsers.getJSONObject(j).getString("accessToken");
                    boolean checked = this.activity.prefs.getBoolean("postToFacebook_" + fAcccessToken, true);
                    this.activity.facebookUsers.getJSONObject(j).put("checked", checked);

                    // Accounts are matched on userId, so a new access token for an existing user
                    // does not add a second entry.
                    if (obj.getString("userId").equals(this.activity.facebookUsers.getJSONObject(j).getString("userId"))) {
                        bfound = true;
                    }
                }

                // An account not yet listed is added checked.
                if (!bfound) {
                    obj.put("checked", true);
                    this.activity.facebookUsers.put(obj);
                }

            } else {
                // With no accounts known, the loaded one is added checked.
                obj.put("checked", true);
                this.activity.facebookUsers.put(obj);
            }

        } catch (Exception e) {
            // Errors are only printed, and the flag below is still recomputed from whatever state
            // the list reached.
            e.printStackTrace();
        }

        // Posting stays on while at least one account is checked.
        this.activity.postToFacebook = this.activity.getCheckedFbUsers().length() > 0;

        activity.runOnUiThread(new GalleryRefreshRunnable(this));
    }

    @Override
    public void onFailure(Object result) {
        // On failure no account is added; the existing entries are still synced with their stored
        // checked state.
        try {

            for (int i = 0; i < this.count; i++) {
                String fAcccessToken = this.activity.facebookUsers.getJSONObject(i).getString("accessToken");
                boolean checked = this.activity.prefs.getBoolean("postToFacebook_" + fAcccessToken, true);
                this.activity.facebookUsers.getJSONObject(i).put("checked", checked);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.activity.postToFacebook = this.activity.getCheckedFbUsers().length() > 0;

        activity.runOnUiThread(new GalleryRefreshAltRunnable(this));
    }

}
