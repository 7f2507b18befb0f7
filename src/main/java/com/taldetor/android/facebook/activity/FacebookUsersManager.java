/*
 * Loads cached account entries and posts a photo link to an account's feed. getFacebookUsers loads
 * the JSON array cached under fbAccounts and keeps it in usersResponse. postToFBWall creates a new
 * session and request runner on each call. It sends a POST to me/feed only when the session
 * reports valid and a network is available, and a WallPostListener bound to this manager receives
 * the result.
 */
package com.taldetor.android.facebook.activity;

import android.content.Context;
import android.os.Bundle;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookRequest;
import com.taldetor.android.facebook.FacebookSession;
import com.taldetor.android.facebook.FacebookSessionListener;
import com.taldetor.android.facebook.util.SessionStore;
import garteto.util.AlbumCache;
import garteto.util.NetworkUtils;
import garteto.request.SessionManager;

import org.json.JSONArray;

public class FacebookUsersManager {
    public final String TAG = FacebookUsersManager.class.getSimpleName() + " - ";
    public JSONArray usersResponse = new JSONArray();
    public String facebookAppId = "";
    public Context context;
    private FacebookSession mFacebook = null;
    private FacebookRequest runner = null;
    FacebookSessionListener facebookSessionListener;

    public FacebookUsersManager(Context context, String facebookAppId) {
        this.context = context;
        this.facebookAppId = facebookAppId;
    }

    public JSONArray getFacebookUsers() {
        AlbumCache fileCache = new AlbumCache();

        // An empty JSONArray is passed to the load as its fallback value.
        usersResponse = fileCache.load(context, "fbAccounts", new JSONArray());
        return usersResponse;
    }

    public void postToFBWall(String fbAccountId, String itemId, String caption) {
        try {
            // Any exception in this block, including from these constructors, is printed and the
            // post is skipped.
            mFacebook = new FacebookSession(facebookAppId);
            runner = new FacebookRequest(mFacebook);
            // The account id is used as the access token. The stored session is left as it is.
            mFacebook.setAccessToken(fbAccountId);
            mFacebook.setAccessExpires(0L);

            if (mFacebook.isSessionValid()) {
                String imageUrl = "http://photos.example/items/" + itemId;
                // If SessionManager has no user, this throws and the catch below skips the post.
                String fbSiteUrl = "http://photos.example/user/" + SessionManager.getInstance().getUser().getId() + "/item/" + itemId;

                Logger.debug("FacebookUsersManager", "imageUrl : " + imageUrl);
                Bundle params = new Bundle();
                params.putString("picture", imageUrl);
                params.putString("source", imageUrl);
                params.putString("link", (fbSiteUrl != null ? fbSiteUrl : imageUrl));
                params.putString("name", "View on " + context.getString(R.string.app_title));
                params.putString("caption", caption);
                params.putString("description", "Taken with an Android device.");
                // Without a network the method returns quietly and no listener is called.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    runner.request("me/feed", params, "POST", new WallPostListener(this), null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
