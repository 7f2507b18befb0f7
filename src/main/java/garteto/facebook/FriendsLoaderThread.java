/*
 * Background thread that loads the friend list for the friends fragment's session. It builds an
 * FQL query URL with the session's access token and fetches it into owner.feedItems on this
 * thread, off the UI thread. It logs the response and count, then posts RefreshRunnable to the UI
 * thread.
 */
package garteto.facebook;

import java.net.URLEncoder;

import com.taldetor.android.Logger;

import garteto.util.NetworkUtils;

import org.json.JSONObject;

class FriendsLoaderThread extends Thread {
    final FacebookFriendsFragment owner;

    FriendsLoaderThread(FacebookFriendsFragment friendsFragment) {
        this.owner = friendsFragment;
    }

    @Override
    public void run() {
        try {
            // Nothing is fetched without a session and an access token.
            if (!(this.owner.session == null || this.owner.session.getAccessToken() == null)) {
                // Query and token are URL-encoded with the one-argument URLEncoder.encode, which
                // uses the platform default charset.
                String fetchQuery = "https://api.facebook.com/method/fql.query?query=" + URLEncoder.encode("SELECT uid, name FROM user WHERE uid IN (SELECT uid1 FROM friend WHERE uid2=me())") + "&access_token=" + URLEncoder.encode(this.owner.session.getAccessToken()) + "&format=json";
                JSONObject meObject = new JSONObject();
                meObject.put("uid", this.owner.friendUserId);
                meObject.put("name", this.owner.friendUserName);
                Logger.debug(FacebookFriendsFragment.logPrefix, "fb friends from non context: requesting ...");
                // feedItems is written here and read by UI-thread code after RefreshRunnable is
                // posted.
                this.owner.feedItems = NetworkUtils.fetchJsonArray(fetchQuery);
                Logger.debug(FacebookFriendsFragment.logPrefix, "friends response: " + this.owner.feedItems.toString());
                Logger.debug(FacebookFriendsFragment.logPrefix, "friends count : " + this.owner.feedItems.length());
                // The page load and the refresh are posted to the UI thread only while the
                // activity is set. Any failure above is only printed.
                if (this.owner.activity != null) {
                    this.owner.activity.runOnUiThread(new RefreshRunnable(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
