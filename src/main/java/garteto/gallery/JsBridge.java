/*
 * Exposes methods to the page scripts in the fragment's WebView. Page calls become fragment state
 * changes, and results go back into the page as script calls through webView.loadUrl with a
 * javascript: URL. Request methods read and update shared fragment fields such as offset,
 * loadMore, sortOrder, items and searchUserId, so call order matters: paging calls advance offset
 * before the request is built, and setJSON collects the item JSON that openGalleryItem later
 * reads. Every request asks for 60 items. When offline, each request method posts an error
 * runnable to the UI thread instead of calling the page.
 */
package garteto.gallery;

import android.content.Intent;

import com.taldetor.android.Logger;
import com.taldetor.android.NoProGuard;
import com.taldetor.android.api.model.User;
import com.taldetor.android.gallery.activity.GalleryItemActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import garteto.sharing.SharingHelper;
import garteto.request.FollowStatusRequest;
import garteto.request.SessionManager;
import garteto.util.AnalyticsTracker;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge called from the JavaScript of the gallery web pages.
 */
class JsBridge implements NoProGuard
{
    final ItemsFragment fragment;
    
    JsBridge(ItemsFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * Opens item itemNum from the loaded list; an index at or past the end is ignored. In the
     * fromPicsin case it builds parallel full and small URL arrays by prefixing baseUrl to each
     * item's url and small fields, e.g. baseUrl B and item url a.jpg gives B + a.jpg. It hands
     * these arrays and the index to the listener, passing fullSize as the flag. Otherwise it
     * starts the item activity with request code 4539 through the fragment's shared intent,
     * carrying the item's id and the current sortOrder.
     */
    public void openGalleryItem(final int itemNum) {
        try {
            if (itemNum < this.fragment.items.length()) {
                if (this.fragment.fromPicsin) {
                    final String[] itemps = new String[this.fragment.items.length()];
                    final String[] smps = new String[this.fragment.items.length()];
                    for (int i = 0; i < this.fragment.items.length(); ++i) {
                        itemps[i] = String.valueOf(this.fragment.baseUrl) + this.fragment.items.getJSONObject(i).getString("url");
                        smps[i] = String.valueOf(this.fragment.baseUrl) + this.fragment.items.getJSONObject(i).getString("small");
                    }
                    if (this.fragment.fullSize) {
                        this.fragment.listener.onPhotoSelected(itemps[itemNum], true, itemps, smps, itemNum);
                    }
                    else {
                        this.fragment.listener.onPhotoSelected(itemps[itemNum], false, itemps, smps, itemNum);
                    }
                }
                else {
                    int itemId = this.fragment.items.getJSONObject(itemNum).getInt("id");
                    this.fragment.intent.setClass(this.fragment.activity, GalleryItemActivity.class);
                    this.fragment.intent.putExtra("itemId", itemId);
                    this.fragment.intent.putExtra("picsInGalleryCategory", this.fragment.sortOrder);
                    this.fragment.activity.startActivityForResult(this.fragment.intent, 4539);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Loads the next public page: offset grows by one page (0 becomes 60) before the request is
     * built, and sortOrder is forced to stat_rates. The offline check comes first, so offset is
     * not advanced when no request is sent.
     */
    public void getMorePublicItems() {
        if (!NetworkUtils.isNetworkAvailable(this.fragment.activity)) {
            this.fragment.activity.runOnUiThread(new PublicItemsErrorRunnable(this));
            return;
        }
        final ItemsFragment fragment = this.fragment;
        fragment.offset += 60;
        // Paging ends when the selected category has no more pages.
        this.fragment.isLastPage = !this.fragment.hasMore;
        this.fragment.loadMore = true;
        this.fragment.sortOrder = "stat_rates";
        this.getItemRequestParams();
    }
    
    public void getParams() {
        if (!NetworkUtils.isNetworkAvailable(this.fragment.activity)) {
            this.fragment.activity.runOnUiThread(new ProfileErrorRunnable(this));
            return;
        }
        // The safe-content preference defaults to on, which sends 0; off sends 1.
        final String safeContentValue = this.fragment.getPrefs().getBoolean("enable_safe_content_key", true) ? "0" : "1";
        String sendSort = "";
        // Any sortOrder other than the two known keys sends an empty sort name.
        if (this.fragment.sortOrder.equals("stat_rates")) {
            sendSort = "popular";
        }
        else if (this.fragment.sortOrder.equals("published_at")) {
            sendSort = "recent";
        }
        // itemWidth is cast to int, so a fractional width is truncated.
        this.fragment.webView.loadUrl("javascript:requestItems('" + sendSort + "'," + (int) this.fragment.itemWidth + ",'" + safeContentValue + "','" + String.valueOf(60) + "');");
    }
    
    private void getParamsForPublicPhotos() {
        if (!NetworkUtils.isNetworkAvailable(this.fragment.activity)) {
            DialogUtils.dismissDialog(this.fragment.activity, this.fragment.progressDialog);
            this.fragment.activity.runOnUiThread(new TagItemsErrorRunnable(this));
            return;
        }
        // noTags is set when categories failed to load or there is no session user. In that case
        // the page is told to show its unregistered-user view and no request is made.
        if (this.fragment.noTags) {
            this.fragment.webView.loadUrl("javascript:noRegisteredUser();");
            return;
        }
        String type = null;
        String sortOrder = this.fragment.sortMode;
        // Every branch clears searchTag; only recent also drops the sort mode, so the sort
        // argument becomes null.
        if (sortOrder != null && "interesting".equals(sortOrder)) {
            this.fragment.searchTag = null;
        }
        else if (sortOrder != null && "recent".equals(sortOrder)) {
            this.fragment.searchTag = null;
            sortOrder = null;
        }
        else {
            this.fragment.searchTag = null;
        }
        String searchUserId = null;
        final String safeContentValue = this.fragment.getPrefs().getBoolean("enable_safe_content_key", true) ? "0" : null;
        // Values placed inside quotes here are sent as text. A null sortOrder, searchTag or
        // safeContentValue therefore reaches the script as the string null, while the bare null
        // arguments arrive as script null.
        this.fragment.webView.loadUrl("javascript:requestItemsByTag('si','" + this.fragment.activity.getString(2131230726) + "'," + searchUserId + "," + type + ",'IMG','1'," + null + "," + null + ",'" + String.valueOf(this.fragment.offset) + "','" + String.valueOf(60) + "',0,'" + this.fragment.sortOrder + "','desc','" + sortOrder + "'," + this.fragment.isLastPage + ",'" + this.fragment.searchTag + "'," + this.fragment.loadMore + ",'" + safeContentValue + "'," + (int) this.fragment.itemWidth + ");");
    }
    
    private void getParamsForUserPhotos() {
        if (!NetworkUtils.isNetworkAvailable(this.fragment.activity)) {
            DialogUtils.dismissDialog(this.fragment.activity, this.fragment.progressDialog);
            this.fragment.activity.runOnUiThread(new UserItemsErrorRunnable(this));
            return;
        }
        if (this.fragment.noTags) {
            this.fragment.webView.loadUrl("javascript:noRegisteredUser();");
            return;
        }
        try {
            String sortOrder;
            // Despite its name, sortOrder carries the id of the user whose photos are requested:
            // the searched user when openSearchUserPhotos set one, otherwise the session user.
            if (this.fragment.searchUserId != null) {
                sortOrder = String.valueOf(this.fragment.searchUserId);
            }
            else {
                sortOrder = String.valueOf(SessionManager.getInstance().getUser().getId());
            }
            String searchTerm = this.fragment.tagFilter;
            // The All filter is sent as an empty search term; any other tag name is sent
            // URL-encoded.
            if ("All".equals(this.fragment.tagFilter)) {
                final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                final Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(5, -7);
                formatter.format(calendar.getTime());
                searchTerm = "";
            }
            final String searchUserId = null;
            final String type = null;
            final String searchTag = null;
            final String safeContentValue = this.fragment.getPrefs().getBoolean("enable_safe_content_key", true) ? "0" : null;
            // This request always starts at offset 0 with isLastPage true and loadMore false,
            // sorted by stat_votes then created_at descending.
            this.fragment.webView.loadUrl("javascript:requestItemsByTag('si','" + this.fragment.activity.getString(2131230726) + "','" + sortOrder + "'," + searchUserId + ",'IMG'," + type + "," + null + "," + searchTag + ",'" + 0 + "','" + 60 + "',0,'" + "stat_votes,created_at" + "','desc','" + SharingHelper.urlEncode(searchTerm) + "'," + true + "," + null + "," + false + ",'" + safeContentValue + "'," + (int) this.fragment.itemWidth + ");");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void getItemRequestParams() {
        if (!NetworkUtils.isNetworkAvailable(this.fragment.activity)) {
            this.fragment.activity.runOnUiThread(new ItemRequestErrorRunnable(this));
            return;
        }
        // viewMode 0 requests public photos, 1 and 2 request user photos, and any other mode sends
        // nothing.
        switch (this.fragment.viewMode) {
            case 0: {
                this.getParamsForPublicPhotos();
                break;
            }
            case 1:
            case 2: {
                this.getParamsForUserPhotos();
                break;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * The argument is a page index, not an item offset: page 2 becomes offset 120. The offset is
     * stored even if the request is then skipped for lack of network.
     */
    public void getSearchItems(final int offset) {
        this.fragment.offset = offset * 60;
        this.fragment.loadMore = false;
        this.getSearchItemRequestParams(this.fragment.loadMore);
    }
    
    public void getSearchItemRequestParams(final boolean loadMore) {
        if (!NetworkUtils.isNetworkAvailable(this.fragment.activity)) {
            this.fragment.activity.runOnUiThread(new SearchRequestErrorRunnable(this));
            return;
        }
        // Builds the user-id list sent with the search: followed user ids joined by commas, then
        // the session user's id last. For example, followed users 5 and 9 with own id 3 gives
        // 5,9,3, and no followed users gives just 3.
        String ids = "";
        if (this.fragment.followedUsers != null) {
            final int idsSize = this.fragment.followedUsers.size();
            for (int i = 0; i < idsSize; ++i) {
                ids = String.valueOf(ids) + ((User) this.fragment.followedUsers.get(i)).getId();
                if (i < idsSize - 1) {
                    ids = String.valueOf(ids) + ",";
                }
            }
        }
        if (!ids.equals("")) {
            ids = String.valueOf(ids) + ",";
        }
        final String idParam = String.valueOf(ids) + SessionManager.getInstance().getUser().getId();
        this.fragment.webView.loadUrl("javascript:requestSearchItems('" + this.fragment.searchType + "','" + SharingHelper.urlEncode(this.fragment.searchText) + "','" + String.valueOf(this.fragment.offset) + "','" + String.valueOf(60) + "'," + loadMore + "," + (int) this.fragment.itemWidth + ",'" + idParam + "');");
    }
    
    /**
     * Advances offset by one page and asks for appended results. As with public paging, the
     * offline check comes first so offset stays put.
     */
    public void getMoreSearchItems() {
        if (!NetworkUtils.isNetworkAvailable(this.fragment.activity)) {
            this.fragment.activity.runOnUiThread(new SearchErrorRunnable(this));
            return;
        }
        final ItemsFragment fragment = this.fragment;
        fragment.offset += 60;
        this.fragment.loadMore = true;
        this.getSearchItemRequestParams(true);
    }
    
    /**
     * Logged-out users are sent to login, and logged-in users whose name still starts with player_
     * are first sent to edit it (request code 1004). Otherwise the selected user is put in the
     * session cache under userKey. The activity's own intent is then reused, with its flags
     * replaced by setFlags, to start the public profile activity with request code 1006.
     */
    public void openUserProfile(final int id, final String login, final String name, final String avatar, final String url) {
        if (SessionManager.getInstance().getUser().isLoggedIn()) {
            if (SessionManager.getInstance().getUser().getUsername().startsWith("player_")) {
                Logger.debug(ItemsFragment.TAG, "Login name needs editing!");
                SharingHelper.startUserLoginNameEdit(this.fragment.activity.getIntent(), this.fragment.activity, 1004);
            }
            else {
                final User selectedUser = new User();
                selectedUser.setId(id);
                selectedUser.setUsername(login);
                selectedUser.setName(name);
                selectedUser.setAvatar(avatar);
                selectedUser.setProfileUrl(url);
                SessionManager.getInstance().getCache().put("userKey", selectedUser);
                final Intent intent = this.fragment.activity.getIntent();
                intent.addCategory("android.intent.category.DEFAULT");
                intent.putExtra("from", this.fragment.activity.getClass().getName());
                intent.setClassName(this.fragment.activity.getPackageName(), "com.taldetor.android.api.activity.UserPublicProfileActivity");
                intent.setFlags(67108864);
                this.fragment.activity.startActivityForResult(intent, 1006);
            }
        }
        else {
            SharingHelper.startLogin(null, this.fragment.activity, null, this.fragment.activity.getClass().getName());
        }
    }
    
    /**
     * Switches the user-photo request to this user and restarts paging by reloading the tag page;
     * getParamsForUserPhotos reads searchUserId in place of the session user's id.
     */
    public void openSearchUserPhotos(final int id) {
        this.fragment.searchUserId = id;
        this.fragment.offset = 0;
        this.fragment.webView.loadUrl("file:///android_asset/html/items_by_tag_fragment.html");
    }
    
    /**
     * Uses the same login gates as openUserProfile. The progress dialog is shown before the follow
     * request is sent, and FollowUserCallback dismisses it.
     */
    public void followUser(final int id, final String login, final String name, final String avatar, final String url) {
        if (SessionManager.getInstance().getUser().isLoggedIn()) {
            if (SessionManager.getInstance().getUser().getUsername().startsWith("player_")) {
                Logger.debug(ItemsFragment.TAG, "Login name needs editing!");
                SharingHelper.startUserLoginNameEdit(this.fragment.activity.getIntent(), this.fragment.activity, 1004);
            }
            else {
                final User followedUser = new User();
                followedUser.setId(id);
                followedUser.setUsername(login);
                followedUser.setName(name);
                followedUser.setAvatar(avatar);
                followedUser.setProfileUrl(url);
                final FollowStatusRequest followStatusRequest = new FollowStatusRequest(SessionManager.getInstance(), new FollowUserCallback(this, followedUser));
                DialogUtils.showDialog(this.fragment.activity, this.fragment.progressDialog);
                AnalyticsTracker.getInstance(this.fragment.activity).trackEvent("click", "follow_search", "membox", 1);
                followStatusRequest.follow(followedUser);
            }
        }
        else {
            SharingHelper.startLogin(null, this.fragment.activity, null, this.fragment.activity.getClass().getName());
        }
    }
    
    public void log(final String logText) {
        Logger.debug(String.valueOf(ItemsFragment.TAG) + "WEB_LOG--  ", logText);
    }
    
    public String getServerUrl() {
        return "http://server.example/";
    }
    
    public void showDialog() {
        DialogUtils.showDialog(this.fragment.activity, this.fragment.progressDialog);
    }
    
    public void removeDialog() {
        DialogUtils.dismissDialog(this.fragment.activity, this.fragment.progressDialog);
    }
    
    /**
     * The page passes items as a comma-separated run of JSON objects, so the text is wrapped in
     * brackets to parse as an array: {..},{..} gives two entries. The first batch becomes the list
     * and later batches are appended. A parse failure is only printed and leaves items unchanged.
     */
    public void setJSON(final String items) {
        try {
            if (this.fragment.items == null) {
                this.fragment.items = new JSONArray("[" + items + "]");
            }
            else {
                final JSONArray newItems = new JSONArray("[" + items + "]");
                for (int i = 0; i < newItems.length(); ++i) {
                    final JSONObject obj = newItems.getJSONObject(i);
                    this.fragment.items.put(obj);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * loadAll drops the current list first, so the batch replaces it; if that batch fails to
     * parse, items stays null.
     */
    public void setJSON(final String items, final boolean loadAll) {
        if (loadAll) {
            this.fragment.items = null;
        }
        this.setJSON(items);
    }
    
    /**
     * Sets the prefix openGalleryItem adds to each item's url and small paths.
     */
    public void setBaseURL(final String baseUrl) {
        this.fragment.baseUrl = baseUrl;
    }
}
