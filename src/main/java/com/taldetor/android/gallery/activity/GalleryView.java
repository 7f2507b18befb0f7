/*
 * Hosts a photo gallery: a WebView that shows photos, a horizontal Gallery of tag thumbnails, and
 * buttons that switch between popular and recent ordering. init() inflates the layout, sizes
 * thumbnails from the screen width, sets up the WebView with a JavaScript bridge, wires the
 * listeners and finally starts a registration thread. Loading hands this view to a background
 * thread (GalleryRefreshThread for popular, GalleryReloadThread for recent), so photosType and
 * limitByDays are set on the view before each thread starts. Sharing keys and app metadata are
 * plain fields filled through setters.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.taldetor.android.R;
import com.taldetor.android.api.model.User;
import garteto.config.ImageTags;
import garteto.util.DialogUtils;
import garteto.request.SessionManager;
import garteto.sharing.SharingHelper;

import java.util.ArrayList;

public class GalleryView extends RelativeLayout implements ImageTags {

    public static final String LOG_TAG = GalleryView.class.getSimpleName() + " - ";

    /**
     * Stays null until init() runs; both load methods test it and show the progress dialog instead
     * of loading.
     */
    WebView webView = null;
    Gallery gallery = null;

    /**
     * Raw list passed to tagsAdapter in init(), so the adapter works on this same instance.
     */
    ArrayList userTags = new ArrayList();
    GalleryThumbAdapter tagsAdapter = null;

    /**
     * Default of 60 is replaced in init() by the width-based value.
     */
    double imageSize = 60;
    private int displayWidth = 0;

    String currentTag;

    String searchedTag = "All";
    ProgressDialog dialog = null;
    private int imgCountInLine = 3;
    private double rightLine = 3.1;

    boolean noRegisteredInGallery = false;

    int lastSelected = 0;

    /**
     * Overwritten by each load call before its thread starts; the no-argument loadUserPhotos()
     * passes 0.
     */
    int limitByDays = 5;

    String fbAppId = null;
    String fbAppName = null;
    String fApiKey = null;
    String fApiSecret = null;
    String twitterConsumer = null;
    String twitterConsumerSecret = null;
    String dropboxConsumerKey = null;
    String dropboxConsumerSecret = null;
    String foursquareClientId = null;
    String foursquareClientSecret = null;
    private String appUID = null;
    private String appType = null;
    String appPackage = null;

    String appGalleryName = null;

    private String subject = null;
    private String body = null;
    String subFolderName = null;

    /**
     * Replaced in init() by the orientation of the activity's current configuration.
     */
    int orientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean showContactIcon = true;

    Activity activity;

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException if the context is not an Activity.
        activity = (Activity) context;
        init();
    }

    public View getView() {
        return this;
    }

    public GalleryView(Context context) {
        super(context);
        // Does not call init(), so webView stays null and load calls only try to show the dialog.
        activity = (Activity) context;
    }

    public GalleryView(Context context, User forUser) {
        super(context);
        activity = (Activity) context;
        // currentUser and myProfile are set before init() because init() uses myProfile to show or
        // hide the upload suggestion.
        this.currentUser = forUser;
        myProfile = isMyProfile();
        init();
    }

    public GalleryView(Context context, ArrayList paras) {
        super(context);
        activity = (Activity) context;
        // myProfile still has its declared value false here, so init() hides the upload
        // suggestion.
        init();
    }

    public void destroyWebView() {
        // webView is null if init() never ran.
        SharingHelper.freeWebViewMemory(webView);
    }

    public void loadUserPhotos() {
        // Both branches pass 0 as limitByDays; if photosType matches neither constant, nothing
        // loads and no button is highlighted.
        if (photosType.equals(PHOTOS_POPULAR)) {
            loadUserPopularPhotos(0);
        } else if (photosType.equals(PHOTOS_RECENT)) {
            loadUserRecentPhotos(0);
        }
        selectTypeButtons(photosType);
    }

    public void loadUserPopularPhotos(int limitByDays) {
        // Returns before photosType changes, so a failed call leaves the previous type in place.
        if (webView == null) {
            DialogUtils.showDialog(activity, dialog);
            return;
        }

        photosType = PHOTOS_POPULAR;

        this.limitByDays = limitByDays;
        new GalleryRefreshThread(this).start();
    }

    public void loadUserRecentPhotos(int limitByDays) {
        if (webView == null) {
            DialogUtils.showDialog(activity, dialog);
            return;
        }
        photosType = PHOTOS_RECENT;

        this.limitByDays = limitByDays;
        // Same steps as the popular path, but starts GalleryReloadThread.
        new GalleryReloadThread(this).start();
    }

    public void init() {
        new WebViewWarmupThread(this).start();

        // The layout must be inflated before any findViewById call below, because those views
        // exist only after addView.
        orientation = activity.getResources().getConfiguration().orientation;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addView(inflater.inflate(R.layout.cc_util_activity_gallery, null));

        displayWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        // Example: 720 px gives 720/120 = 6 per line and rightLine 13.1, so imageSize = 706.9/6 ≈
        // 117.8; 480 px keeps 3 per line, giving (480-13.1)/3 ≈ 155.6; 320 px keeps 3.1, giving
        // 316.9/3 ≈ 105.6.
        if (displayWidth > 500)
            imgCountInLine = displayWidth / 120;
        // This sets the same 3.1 as the default; only the check for widths above 450 changes the
        // value.
        if (displayWidth > 320)
            rightLine = 3.1;

        if (displayWidth > 450)
            rightLine = 13.1;

        imageSize = (displayWidth - rightLine) / imgCountInLine;

        // This dialog is the one the load methods show while webView is null.
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(true);
        dialog.setMessage("Please wait...");

        // One bridge instance is exposed to page JavaScript as "obj" and also handed to the
        // upload-suggestion listener.
        GalleryViewJsBridge jsBridge = new GalleryViewJsBridge(this);

        webView = (WebView) findViewById(R.id.gallery_items_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(jsBridge, "obj");
        webView.setClickable(true);
        webView.setInitialScale(100);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.clearHistory();
        webView.clearFormData();
        // Clearing the cache and using LOAD_NO_CACHE makes every page load go to the network.
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 0 is View.VISIBLE and 8 is View.GONE; setCurrentUser() later does not redo this.
        findViewById(R.id.gallery_suggest_to_upload).setVisibility(myProfile ? 0 : 8);
        findViewById(R.id.gallery_suggest_to_upload).setOnClickListener(new SuggestUploadClickListener(this, jsBridge));
        // Posted to the UI thread rather than run inline.
        activity.runOnUiThread(new GalleryWebViewResetRunnable(this));

        gallery = (Gallery) findViewById(R.id.gallery_tags);
        tagsAdapter = new GalleryThumbAdapter(this, getContext(), 0, userTags);
        gallery.setAdapter(tagsAdapter);
        gallery.setClickable(true);
        gallery.setSpacing(10);
        // userTags is still empty at this point, so this selects position 0.
        gallery.setSelection(userTags.size() / 2, true);
        gallery.setOnItemClickListener(new GalleryTagItemClickListener(this));


        Button leftButton = (Button) findViewById(R.id.gallery_button_left);
        Button rightButton = (Button) findViewById(R.id.gallery_button_right);

        // The left button gets NextItemClickListener and the right button
        // PreviousItemClickListener.
        leftButton.setOnClickListener(new NextItemClickListener(this));
        rightButton.setOnClickListener(new PreviousItemClickListener(this));

        recentLayout = findViewById(R.id.gallery_layout_recent);
        recentLayout.setOnClickListener(new GalleryViewClickListener(this));
        popularLayout = findViewById(R.id.gallery_layout_popular);
        popularLayout.setOnClickListener(new GalleryPhotosTypeClickListener(this));

        // Runs last, after every view and listener is in place.
        refreshPhotosCount();
    }

    private String followingIdsStr;

    /**
     * The default equals PHOTOS_RECENT, so a first no-argument loadUserPhotos() loads recent
     * photos.
     */
    String photosType = "recent";

    private View popularLayout;
    private View recentLayout;

    /**
     * Sort keys; sortBy starts as SORT_BY_POPULAR.
     */
    private static final String SORT_BY_POPULAR = "stat_rates";
    private static final String SORT_BY_RECENT = "created_at";

    private void selectTypeButtons(String photosType) {
        if (photosType.equals(PHOTOS_POPULAR)) {
            // Alpha 0x77 over black gives a translucent highlight, and 0 makes the other button
            // transparent; an unknown type leaves both unchanged.
            findViewById(R.id.gallery_button_popular).setBackgroundColor(Color.parseColor("#77000000"));
            findViewById(R.id.gallery_button_recent).setBackgroundColor(0);
        } else if (photosType.equals(PHOTOS_RECENT)) {
            findViewById(R.id.gallery_button_popular).setBackgroundColor(0);
            findViewById(R.id.gallery_button_recent).setBackgroundColor(Color.parseColor("#77000000"));
        }
    }

    public void loadUserPhotos(String photosType) {
        // Unlike the no-argument form, this reuses the current limitByDays and highlights the
        // buttons before loading.
        selectTypeButtons(photosType);
        if (photosType.equals(PHOTOS_POPULAR)) {
            this.photosType = photosType;
            loadUserPopularPhotos(limitByDays);
        } else if (photosType.equals(PHOTOS_RECENT)) {
            this.photosType = photosType;
            loadUserRecentPhotos(limitByDays);
        }
    }

    public void refreshPhotosCount() {
        // Each call starts a new thread; calls are not deduplicated.
        new GalleryUserRegistrationThread(this).start();
    }

    public String getFbAppId() {
        return fbAppId;
    }

    public void setFbAppId(String fbAppId) {
        this.fbAppId = fbAppId;
    }

    public String getFbAppName() {
        return fbAppName;
    }

    public void setFbAppName(String fbAppName) {
        this.fbAppName = fbAppName;
    }

    public String getfApiKey() {
        return fApiKey;
    }

    public void setfApiKey(String fApiKey) {
        this.fApiKey = fApiKey;
    }

    public String getfApiSecret() {
        return fApiSecret;
    }

    public void setfApiSecret(String fApiSecret) {
        this.fApiSecret = fApiSecret;
    }

    public String getTwitterConsumer() {
        return twitterConsumer;
    }

    public void setTwitterConsumer(String twitterConsumer) {
        this.twitterConsumer = twitterConsumer;
    }

    public String getTwitterConsumerSecret() {
        return twitterConsumerSecret;
    }

    public void setTwitterConsumerSecret(String twitterConsumerSecret) {
        this.twitterConsumerSecret = twitterConsumerSecret;
    }

    public String getDropboxConsumerKey() {
        return dropboxConsumerKey;
    }

    public void setDropboxConsumerKey(String dropboxConsumerKey) {
        this.dropboxConsumerKey = dropboxConsumerKey;
    }

    public String getDropboxConsumerSecret() {
        return dropboxConsumerSecret;
    }

    public void setDropboxConsumerSecret(String dropboxConsumerSecret) {
        this.dropboxConsumerSecret = dropboxConsumerSecret;
    }

    public String getFoursquareClientId() {
        return foursquareClientId;
    }

    public void setFoursquareClientId(String foursquareClientId) {
        this.foursquareClientId = foursquareClientId;
    }

    public String getFoursquareClientSecret() {
        return foursquareClientSecret;
    }

    public void setFoursquareClientSecret(String foursquareClientSecret) {
        this.foursquareClientSecret = foursquareClientSecret;
    }

    public String getAppUID() {
        return appUID;
    }

    public void setAppUID(String appUID) {
        this.appUID = appUID;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String type) {
        this.appType = type;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppGalleryName() {
        return appGalleryName;
    }

    public void setAppGalleryName(String appGalleryName) {
        this.appGalleryName = appGalleryName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSubFolderName() {
        return subFolderName;
    }

    public void setSubFolderName(String subFolderName) {
        this.subFolderName = subFolderName;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isShowContactIcon() {
        return showContactIcon;
    }

    public void setShowContactIcon(boolean showContactIcon) {
        this.showContactIcon = showContactIcon;
    }

    User currentUser;

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
        // Only the flag is recomputed; the upload suggestion's visibility set in init() stays as
        // it was.
        myProfile = isMyProfile();
    }

    // Uses the user stored in the session map, or the current user when none is stored
    private boolean isMyProfile() {
        User user = (User) SessionManager.getInstance().getCache().get("userKey");
        if (user == null) {
            user = SessionManager.getInstance().getUser();
        } else {
            user = (User) SessionManager.getInstance().getCache().get("userKey");
        }
        // True only when the resolved user has a non-null id equal to the session user's id;
        // currentUser plays no part in this check.
        return user != null && user.getId() != null && user.getId().equals(SessionManager.getInstance().getUser().getId());
    }


    /**
     * Read by init() to decide whether the upload suggestion is shown.
     */
    boolean myProfile = false;
    boolean isBusy = false;
    boolean appendData = false;
    /**
     * Matched with equals against photosType, whose default "recent" equals PHOTOS_RECENT.
     */
    private final String PHOTOS_POPULAR = "popular";
    private final String PHOTOS_RECENT = "recent";
    String sortBy = SORT_BY_POPULAR;
    String privateOrPublic = "1";
    int start = 0;
    int moreItemsReqCount = 0;

    public String getPhotosType() {
        return photosType;
    }

    public void setPhotosType(String photosType) {
        // No check is made; a value other than "popular" or "recent" makes the no-argument
        // loadUserPhotos() do nothing.
        this.photosType = photosType;
    }

    private final String GALLERY_ITEMS_BY_TAG_FILE = "file:///android_asset/html/items_by_tag.html";

}
