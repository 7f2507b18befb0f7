/*
 * Exposes to the page script the actions it needs: opening item and profile screens, liking items,
 * and reading display size, orientation, view mode, user id and server address. It also builds the
 * paged item request that is sent back into the web view. Liking and profile viewing share a gate:
 * login first, then a check for the "player_" name prefix. Paging state lives on the activity, and
 * getMoreNetworkItems advances it before rebuilding the request, so that request reads the new
 * offset. The page can also show and hide the activity's progress dialog.
 */
package com.taldetor.android.gallery.activity;

import android.content.Intent;

import com.taldetor.android.Logger;
import com.taldetor.android.NoProGuard;
import com.taldetor.android.api.model.User;

import garteto.request.SessionManager;
import garteto.sharing.SharingHelper;
import garteto.util.DialogUtils;
import garteto.util.FileSaver;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

import org.json.JSONObject;

// Methods called from the network page's JavaScript.
class MyNetworkBridge implements NoProGuard {
    final MyNetworkActivity activity;

    MyNetworkBridge(MyNetworkActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts the item screen for a result with request code 4539. It passes the clicked id plus
     * the activity's app, sharing and service settings as extras. The session token is read from
     * the current user at call time.
     */
    public void openGalleryItem(int itemId) {
        Intent intent = new Intent(this.activity, GalleryItemActivity.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("package", this.activity.appPackage);
        intent.putExtra("body", ToastUtils.getShareBody(this.activity));
        intent.putExtra("subject", this.activity.fbAppName);
        intent.putExtra("fbAppName", this.activity.fbAppName);
        intent.putExtra("fbAppId", this.activity.fbAppId);
        intent.putExtra("fbToken", SessionManager.getInstance().getUser().getFacebookToken());
        intent.putExtra("fApiKey", this.activity.fApiKey);
        intent.putExtra("fApiSecret", this.activity.fApiSecret);
        intent.putExtra("subFolderName", this.activity.subFolderName);
        intent.putExtra("orientation", this.activity.orientationExtra);
        intent.putExtra("appGalleryName", this.activity.appGalleryName);
        intent.putExtra("twitterConsumer", this.activity.twitterConsumer);
        intent.putExtra("twitterConsumerSecret", this.activity.twitterConsumerSecret);
        intent.putExtra("dropboxConsumerKey", this.activity.dropboxConsumerKey);
        intent.putExtra("dropboxConsumerSecret", this.activity.dropboxConsumerSecret);
        intent.putExtra("foursquareClinetId", this.activity.foursquareClientId);
        intent.putExtra("foursquareClinetSecret", this.activity.foursquareClientSecret);
        this.activity.startActivityForResult(intent, 4539);
    }

    /**
     * Likes the item of the given owner. Rating needs a logged-in user whose username does not
     * start with "player_". Such users are sent to name editing, and the rating is dropped.
     */
    public void likeGalleryItem(int itemId, int ownerId) {
        if (SessionManager.getInstance().getUser().isLoggedIn()) {
            if (SessionManager.getInstance().getUser().getUsername().startsWith("player_")) {
                Logger.debug(this.activity.tag, "Login name needs editing!");
                SharingHelper.startUserLoginNameEdit(null, this.activity, null);
                return;
            }
            this.activity.startFetchTask(itemId, ownerId);
            return;
        }
        // If the user is not logged in, login is started with this activity's class name and
        // nothing else happens.
        SharingHelper.startLogin(null, this.activity, null, MyNetworkActivity.class.getName());
    }

    /**
     * Uses the same login and name gate as liking, but here the name-edit screen also gets this
     * activity's intent and request code 14. With a valid name, the page's profile fields are
     * packed into a User and stored in the session cache under "userKey". The profile screen is
     * then started from this activity's own launching intent, so that intent's existing extras
     * travel with it, together with the added category and the "from" extra.
     */
    public void openItemUserProfile(int id, String uname, String avatar, String profileUrl, String name) {
        if (SessionManager.getInstance().getUser().isLoggedIn()) {
            if (SessionManager.getInstance().getUser().getUsername().startsWith("player_")) {
                Logger.debug(this.activity.tag, "Login name needs editing!");
                SharingHelper.startUserLoginNameEdit(this.activity.getIntent(), this.activity, Integer.valueOf(14));
                return;
            }
            User user = new User();
            user.setId(Integer.valueOf(id));
            user.setUsername(uname);
            user.setAvatar(avatar);
            user.setProfileUrl(profileUrl);
            user.setName(name);
            SessionManager.getInstance().getCache().put("userKey", user);
            Intent intent = this.activity.getIntent();
            intent.addCategory("android.intent.category.DEFAULT");
            intent.putExtra("from", MyNetworkActivity.class.getName());
            intent.setClassName(this.activity.getPackageName(), "com.taldetor.android.api.activity.UserPublicProfileActivity");
            intent.setFlags(67108864);
            this.activity.startActivity(intent);
            return;
        }
        SharingHelper.startLogin(null, this.activity, null, MyNetworkActivity.class.getName());
    }

    /**
     * Returns true for any nonzero viewMode: 0 gives false, while 1 or 2 give true.
     */
    public boolean getViewType() {
        return this.activity.viewMode != 0;
    }

    /**
     * Returns the width stored on the activity, not a fresh measurement.
     */
    public int getDisplayWidth() {
        return this.activity.screenWidth;
    }

    public int getDisplayHeight() {
        return this.activity.screenHeight;
    }

    public int getUserProfileId() {
        return SessionManager.getInstance().getUser().getId();
    }

    /**
     * Returns the stored orientation field, unlike getOrientation, which reads the current
     * configuration.
     */
    public int getOrient() {
        return this.activity.orientation;
    }

    /**
     * Advances by one page: pageNumber goes up by 1 and offset by the page size of 60, so offset
     * runs 0, 60, 120. isReloadNeeded is set before the request is built, so the script receives
     * true.
     */
    public void getMoreNetworkItems() {
        this.activity.pageNumber++;
        MyNetworkActivity myNetworkActivity = this.activity;
        myNetworkActivity.offset += 60;
        this.activity.isReloadNeeded = true;
        getNetworkItemRequestParams();
    }

    public void getNetworkItemRequestParams() {
        // When the activity has no user, nothing is sent. When there is a user but no network, the
        // progress dialog is closed and a runnable is posted instead of a request.
        String userId;
        if (this.activity.user != null) {
            if (NetworkUtils.isNetworkAvailable(this.activity)) {
                userId = String.valueOf(this.activity.user.getId());
                // A non-empty userFilter is appended after a comma, so id 12 with filter "34,56"
                // gives "12,34,56". A null or "" filter leaves just the id.
                if (!(this.activity.userFilter == null || this.activity.userFilter.equals(""))) {
                    userId = new StringBuilder(String.valueOf(userId)).append(",").append(this.activity.userFilter).toString();
                }
                // Free storage is checked before the request script is built.
                FileSaver.checkSpace(this.activity, 10L);
                // String arguments go through JSONObject.quote so quotes in them cannot break the
                // script literal. The numeric values are concatenated as they are.
                // The page calls in on its bridge thread, so the script runs from the UI thread.
                final String script = "javascript:requestItemsForNetwork('si'," + JSONObject.quote(this.activity.getString(2131230726)) + "," + JSONObject.quote(userId) + "," + JSONObject.quote(String.valueOf(this.activity.sNewPublishedPicIds)) + ",'IMG','1','" + String.valueOf(this.activity.offset) + "','" + String.valueOf(60) + "',1,'desc'," + this.activity.isReloadNeeded + ",0," + (int) this.activity.dItemWidth + ",1);";
                this.activity.runOnUiThread(new Runnable() { public void run() { activity.webView.loadUrl(script); } });
                return;
            }
            DialogUtils.dismissDialog(this.activity, this.activity.progressDialog);
            this.activity.runOnUiThread(new CacheClearOwnerRunnable(this));
            return;
        }
    }

    public void log(String log) {
        Logger.debug(this.activity.tag, "WEB_LOG ---  " + log);
    }

    /**
     * Reads the live orientation from the resources configuration at each call.
     */
    public int getOrientation() {
        return this.activity.getResources().getConfiguration().orientation;
    }

    public void showDialog() {
        DialogUtils.showDialog(this.activity, this.activity.progressDialog);
    }

    public void removeDialog() {
        DialogUtils.dismissDialog(this.activity, this.activity.progressDialog);
    }

    /**
     * Fixed base address handed to the page.
     */
    public String getServerUrl() {
        return "http://gallery.example/";
    }

    /**
     * The page sets isRefreshed here. isReloadNeeded, which goes into the request, is a separate
     * flag.
     */
    public void setReloadData(boolean reload) {
        this.activity.isRefreshed = reload;
    }
}
