/*
 * Lets the user post one image to the gallery. It checks the launch extras, restores the saved
 * per-platform sharing choices, and asks optional social modules (loaded by class name) for their
 * session state. It then shows a form for caption, tags, album, location and target platforms.
 * Each form row opens a picker activity under its own request code, and onActivityResult folds the
 * returned values into fields such as itemTags, albumName, location and the postTo flags. upload()
 * sends the user through login, login-name editing and terms agreement, then copies the image to
 * an external cache folder and writes a JSON upload job that describes it. SharedPreferences keep
 * the sharing choices between runs and the last uploaded item code, which blocks posting the same
 * item twice.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.android.ActionCallback;
import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.BaseActivity;
import com.taldetor.android.api.model.User;

import java.io.ByteArrayInputStream;
import java.io.File;

import garteto.membox.GalleryApi;
import garteto.config.ImageTags;
import garteto.exception.CodedException;
import garteto.model.UserProfile;
import garteto.request.SessionManager;
import garteto.social.FeatureFlags;
import garteto.util.ActionRecorder;
import garteto.util.AnalyticsTracker;
import garteto.util.AppConfig;
import garteto.util.BitmapLoader;
import garteto.util.DialogUtils;
import garteto.util.FileSaver;
import garteto.util.NetworkUtils;
import garteto.util.ReflectionUtils;
import garteto.util.SessionListener;
import garteto.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the tag, location, album and post-to rows. The post button
 * and the avatar close button use separate listener objects that receive this activity.
 */
public class GalleryUploadActivity extends BaseActivity implements View.OnClickListener, ImageTags {
    /**
     * The trailing " - " separates the class name from the message text in every debug line.
     */
    private static String TAG = GalleryUploadActivity.class.getSimpleName() + " - ";
    /**
     * Self reference used as the Context when onClick builds explicit intents.
     */
    private Activity activity = this;

    TextView titleView = null;
    TextView subtitleView = null;
    WebView webView = null;
    ImageView thumbnailView = null;
    EditText commentField = null;
    Button postButton = null;

    /**
     * Decoded preview image owned by this activity. onDestroy recycles it.
     */
    private Bitmap thumbnail = null;

    private String category = null;
    private String imagePath = null;
    /**
     * Used only together with fbAppId: the Facebook user-info session check in checkSocialSessions
     * runs only when both are present.
     */
    private String fbToken = null;
    private String fbAppId = null;

    /**
     * Sent as itemCaption in upload(). It starts empty.
     */
    String caption = "";

    ProgressDialog progressDialog = null;

    /**
     * Starts empty and is filled by the location results (request codes 113 and 116). upload()
     * attaches it to the job only when it has at least one key.
     */
    private JSONObject location = new JSONObject();
    /**
     * Lowercased when it is written into the upload parameters.
     */
    private String itemCategory = "photo";

    /**
     * An empty string means nothing has been chosen yet, and the matching update*View method then
     * shows the unselected button style.
     */
    private String albumName = "";
    private String itemTags = "";

    /**
     * Array of Facebook account objects, each read for "checked" and "accessToken". It is filled
     * by FacebookUsersManager or replaced by the JSON string returned from the post-to screen.
     */
    JSONArray facebookUsers = null;

    /**
     * The five sharing flags are restored from prefs in onCreate, replaced by the post-to result
     * (request code 115), written back in onDestroy and sent in every upload job.
     */
    boolean postToPicasa = false;
    boolean postToTwitter = false;
    boolean postToDropbox = false;
    boolean postToFlickr = false;
    boolean postToFacebook = false;

    /**
     * Preferences file named "sinPref_" plus the short app name. It holds the five sharing flags,
     * per-account Facebook flags and the last uploaded item code.
     */
    SharedPreferences prefs;

    /**
     * Optional launch extra. When it equals the code stored after the last successful upload, the
     * screen refuses to open.
     */
    private String itemCode = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters below: the extras must be read before checkSocialSessions uses fbAppId and
        // before the duplicate check uses itemCode, and the layout must be set before any
        // findViewById call.
        super.onCreate(savedInstanceState);

        // remove title bar for this view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The same dialog is shown while UploadThread works and is dismissed on login start and on
        // every activity result.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.gen_message_please_wait));
        progressDialog.setCancelable(true);

        // Analytics failures are printed and ignored, so tracking can never stop the screen from
        // opening.
        try {
            AnalyticsTracker.getInstance(this.getApplicationContext()).trackEvent("picsIn_gallery_upload");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Intent intent = getIntent();

        // Category and path are required. A missing one throws IllegalStateException out of
        // onCreate instead of showing the form.
        if (intent.hasExtra("picsInGalleryCategory")) {
            category = intent.getStringExtra("picsInGalleryCategory");
            Logger.debug(GalleryUploadActivity.TAG, "onCreate() - picsInGalleryCategory: " + category);
        } else {
            throw new IllegalStateException();
        }

        if (intent.hasExtra("path")) {
            imagePath = intent.getStringExtra("path");
            Logger.debug(GalleryUploadActivity.TAG, "onCreate() - path: " + imagePath);
        } else {
            throw new IllegalStateException();
        }

        // The Facebook token, app id and item code are optional and stay null when absent.
        if (intent.hasExtra("fbToken")) {
            fbToken = intent.getStringExtra("fbToken");
            Logger.debug(GalleryUploadActivity.TAG, "onCreate() - fbToken received");
        }

        if (intent.hasExtra("fbAppId")) {
            fbAppId = intent.getStringExtra("fbAppId");
            Logger.debug(GalleryUploadActivity.TAG, "onCreate() - fbAppId: " + fbAppId);
        }

        if (intent.hasExtra("itemCode")) {
            itemCode = intent.getStringExtra("itemCode");
            Logger.debug(GalleryUploadActivity.TAG, "onCreate() - uploadItemCode: " + itemCode);
        }

        // The preferences must be loaded before the duplicate check below, and onDestroy also
        // relies on them being set.
        prefs = getSharedPreferences("sinPref_" + getString(AppConfig.getStringId(getApplicationContext(), "app_name_short")), 0);

        String lastUploadItemCode = prefs.getString("upload_item_code_key", null);
        // True only when an earlier upload stored a code and it matches this launch. With no
        // itemCode extra, equals(null) is false, so an item without a code is never blocked.
        final boolean finishFlag = (lastUploadItemCode != null && lastUploadItemCode.equals(itemCode)) ? true : false;

        // A repeat of the last uploaded item shows an info dialog and closes with
        // RESULT_FIRST_USER before any layout, session check or thread is started.
        if (finishFlag) {
            final Intent infoDialog = new Intent();
            infoDialog.addCategory(Intent.CATEGORY_DEFAULT);
            infoDialog.setClassName(getPackageName(), "com.taldetor.android.activity.InfoDialogActivity");
            infoDialog.putExtra("title", getString(R.string.dialog_title_im_sorry));
            infoDialog.putExtra("desc", "");
            infoDialog.putExtra("message", getString(R.string.error_item_multiple_upload));
            infoDialog.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(infoDialog);
            setResult(RESULT_FIRST_USER);
            this.finish();
            return;
        }

        setContentView(R.layout.gallery_upload);
        // Keeps the keyboard hidden when the form opens, even though it has a comment field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //load previous selections...
        postToFacebook = prefs.getBoolean("postToFacebook", false);
        postToDropbox = prefs.getBoolean("postToDropbox", false);
        postToFlickr = prefs.getBoolean("postToFlickr", false);
        postToPicasa = prefs.getBoolean("postToPicasa", false);
        postToTwitter = prefs.getBoolean("postToTwitter", false);

        // Runs after the flags are restored, so the session callbacks see the saved choices.
        checkSocialSessions();

        // onCreate runs on the UI thread, so runOnUiThread executes this runnable at once, before
        // the view fields below are looked up.
        this.runOnUiThread(new GalleryUploadRefreshRunnable(this));

        final CheckBox cbPublic = ((CheckBox) findViewById(R.id.galleryUploadPublic));
        cbPublic.setChecked(true);

        titleView = (TextView) findViewById(R.id.userUploadTitle);
        subtitleView = (TextView) findViewById(R.id.userUploadSubtitle);
        webView = (WebView) findViewById(R.id.userUploadWebView);
        thumbnailView = (ImageView) findViewById(R.id.userUploadThumbnail);

        commentField = (EditText) findViewById(R.id.galleryUploadComment);
        postButton = (Button) findViewById(R.id.galleryUploadPost);

        webView.getSettings().setJavaScriptEnabled(true);
        commentField.addTextChangedListener(new CommentTextWatcher(this));

        postButton.setOnClickListener(new UploadClickListener(this));

        findViewById(R.id.galleryUploadTagContainer).setOnClickListener(this);
        findViewById(R.id.galleryUploadLocationBar).setOnClickListener(this);
        findViewById(R.id.galleryUploadAlbum).setOnClickListener(this);
        findViewById(R.id.galleryUploadPostTo).setOnClickListener(this);

        progressDialog.setMessage(getString(R.string.gen_message_please_wait));

        // The dialog stays up while UploadThread, started on the next line, does its background
        // work.
        DialogUtils.showDialog(this, progressDialog);

        new UploadThread(this).start();

        // picsin button
        findViewById(R.id.pics_in_avatar_image_button).setOnClickListener(new GalleryUploadCloseClickListener(this));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Each optional integration is created by class name through reflection, so a class missing
     * from the build only prints a stack trace and skips that platform. The Facebook part sits in
     * its own try block, so its failure does not stop the Dropbox, Picasa, Flickr and Twitter
     * checks that follow.
     */
    private void checkSocialSessions() {
        try {
            Class<?> fbuserClass = Class.forName("com.taldetor.android.facebook.activity.FacebookUsersManager");
            Object fbUserObject = fbuserClass.getDeclaredConstructor(Context.class, String.class).newInstance(this, fbAppId);
            // The account array is loaded even without a token. Its length is passed to the
            // callback so the callback can tell whether any accounts existed before the session
            // check.
            facebookUsers = (JSONArray) fbuserClass.getDeclaredMethod("getFacebookUsers").invoke(fbUserObject);
            final int facebookAccountCount = facebookUsers.length();

            // The live Facebook session check needs both the token and the app id. Without them
            // only the stored account list is loaded.
            if (this.fbToken != null && this.fbAppId != null) {
                Class<?> cl = Class.forName("com.taldetor.android.facebook.activity.FacebookGetUserInfo");
                Object userInfo = cl.getDeclaredConstructor(Activity.class, String.class, String.class).newInstance(this, this.fbAppId, this.fbToken);
                final PostToFacebookCallback callback = new PostToFacebookCallback(this, cl, userInfo, facebookAccountCount);
                cl.getDeclaredMethod("setFacebookSessionListener", ActionCallback.class).invoke(userInfo, callback);
                cl.getDeclaredMethod("checkFBSession").invoke(userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.checkDropboxSession();
        this.checkPicasaSession();
        this.checkFlickrSession();
        this.checkTwitterSession();

        // Called synchronously from onCreate, and again from onActivityResult when Facebook is
        // selected but no accounts are known.
        this.runOnUiThread(new GalleryUploadInitRunnable(this));
    }

    /**
     * Creates the Dropbox checker with the app key and secret read from string resources and
     * registers UploadResetCallback as its listener. The check runs on the calling thread.
     */
    private void checkDropboxSession() {
        final String appKey = getString(R.string.k);
        final String appSecret = getString(R.string.s);

        if (appKey != null && appSecret != null) {

            try {
                Class<?> cl = Class.forName("com.taldetor.android.dropbox.DropBoxSessionCheck");
                Object dropbox = cl.getDeclaredConstructor(Context.class, String.class, String.class).newInstance(this, appKey, appSecret);
                final SessionListener callback = new UploadResetCallback(this);
                cl.getDeclaredMethod("setDropboxSessionListener", SessionListener.class).invoke(dropbox, callback);
                cl.getDeclaredMethod("checkDropBoxSession").invoke(dropbox);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picasa needs only a Context. UploadCancelCallback receives its session result.
     */
    private void checkPicasaSession() {
        try {
            Class<?> cl = Class.forName("com.taldetor.android.picasa.PicasaSessionCheck");
            Object picasa = cl.getDeclaredConstructor(Context.class).newInstance(this);
            final SessionListener callback = new UploadCancelCallback(this);
            cl.getDeclaredMethod("setPicasaSessionListener", SessionListener.class).invoke(picasa, callback);
            cl.getDeclaredMethod("checkPicasaSession").invoke(picasa);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other platforms, the Flickr check is not invoked here: GalleryFlickrSessionThread
     * runs it on a separate thread after the listener is registered.
     */
    private void checkFlickrSession() {
        final String appKey = getString(R.string.fApiKey);
        final String appSecret = getString(R.string.fApiSecret);

        if (appKey != null && appSecret != null) {
            try {
                Class<?> cl = Class.forName("com.taldetor.android.flickr.FlickrSessionCheck");
                Object flickr = cl.getDeclaredConstructor(Context.class, String.class, String.class).newInstance(this, appKey, appSecret);
                final SessionListener callback = new GalleryUploadDialogCallback(this);
                cl.getDeclaredMethod("setFlickrSessionListener", SessionListener.class).invoke(flickr, callback);
                new GalleryFlickrSessionThread(this, cl, flickr).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Twitter needs only a Context. GalleryUploadBeginCallback receives its session result.
     */
    private void checkTwitterSession() {
        try {
            Class<?> cl = Class.forName("com.taldetor.android.twitter.TwitterSessionCheck");
            Object twitter = cl.getDeclaredConstructor(Context.class).newInstance(this);
            final SessionListener callback = new GalleryUploadBeginCallback(this);
            cl.getDeclaredMethod("setTwitterSessionListener", SessionListener.class).invoke(twitter, callback);
            cl.getDeclaredMethod("checkTwitterSession").invoke(twitter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the signed-in user's profile through GalleryApi and either hides the avatar slot or
     * posts an HTML snippet showing the avatar to the web view. It also runs after a successful
     * login result (request code 4538).
     */
    final void loadUserAvatar() {
        try {
            UserProfile user = null;
            if (SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().getId() != null) {
                user = GalleryApi.getUser(SessionManager.getInstance().getUser().getId());
                // Users with no profile, no username, or a generated name (prefix "player_" or
                // "picsinfan") get no avatar, so the slot is hidden.
                if (user == null || user.getUsername() == null || user.getUsername().startsWith("player_") || user.getUsername().startsWith("picsinfan")) {
                    this.findViewById(2131493431).setVisibility(View.INVISIBLE);
                } else {

                    Logger.debug(GalleryUploadActivity.TAG, "user avatar = " + user.getAvatar());

                    // The avatar URL is HTML-encoded before it is placed inside the src attribute.
                    // The page fixes both the box and the image at 35x35 px with no margins.
                    final String htmlContent = "<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" /></head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\"><div style=\"width:35px;height:35px;float:left;background-color: #fff;border: 0px;background-repeat:no-repeat;background-position:center center;\"><img src='" + TextUtils.htmlEncode(String.valueOf(user.getAvatar())) + "' style=\"width:35px;height:35px;border:0px;\" /></div></body></html>";
                    runOnUiThread(new UpdateWebContentRunnable(this, user, htmlContent));
                }
            }
        } catch (CodedException ce) {
            ce.printStackTrace();
            // Only a CodedException whose message contains "correct" dismisses the loading dialog.
            // Any other failure is only printed, and the dialog stays up.
            if (ce.getMessage().contains("correct")) {
                try {
                    runOnUiThread(new DismissLoadingRunnable(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or null tag string clears the label and restores the plain button style. Non-empty
     * tags also force the tag container visible. The empty branch does not hide it again.
     */
    final void updateItemTagsView() {
        if (itemTags == null || itemTags.equals(""))
        {
            ((TextView) findViewById(R.id.galleryUploadTag)).setText("");
            ((Button) findViewById(R.id.galleryUploadTagButton)).setBackgroundResource(R.drawable.nearby_btn);
        } else {
            this.findViewById(R.id.galleryUploadTagContainer).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.galleryUploadTag)).setText(itemTags);
            ((Button) findViewById(R.id.galleryUploadTagButton)).setBackgroundResource(R.drawable.nearby_btn_selected);
        }
    }

    final void updateAlbumView() {
        if (albumName == null || albumName.equals("")) {
            ((TextView) findViewById(R.id.galleryUploadAlbumLabel)).setText("");
            ((Button) findViewById(R.id.galleryUploadAlbumButton)).setBackgroundResource(R.drawable.nearby_btn);
        } else {
            ((TextView) findViewById(R.id.galleryUploadAlbumLabel)).setText(albumName);
            ((Button) findViewById(R.id.galleryUploadAlbumButton)).setBackgroundResource(R.drawable.nearby_btn_selected);
        }
    }

    /**
     * Each platform icon is shown only when its flag is set. The summary button gets the selected
     * style when at least one of the five flags is true.
     */
    final void updateSocialToggles() {
        findViewById(R.id.galleryUploadFacebookImage).setVisibility(postToFacebook ? View.VISIBLE : View.GONE);
        findViewById(R.id.galleryUploadTwitterImage).setVisibility(postToTwitter ? View.VISIBLE : View.GONE);
        findViewById(R.id.galleryUploadPicasaImage).setVisibility(postToPicasa ? View.VISIBLE : View.GONE);
        findViewById(R.id.galleryUploadDropboxImage).setVisibility(postToDropbox ? View.VISIBLE : View.GONE);
        findViewById(R.id.galleryUploadFlickrImage).setVisibility(postToFlickr ? View.VISIBLE : View.GONE);

        if (postToFacebook || postToTwitter || postToPicasa || postToDropbox || postToFlickr) {
            findViewById(2131493503).setBackgroundResource(R.drawable.nearby_btn_selected);
        } else {
            findViewById(2131493503).setBackgroundResource(R.drawable.nearby_btn);
        }
    }

    /**
     * The intent that started this activity is modified and reused, so the name editor receives
     * every original extra, such as path, category and itemCode. Request code 111 has no case in
     * onActivityResult, so on return only the progress dialog is dismissed.
     */
    private void editLoginName() {
        final Intent intent = getIntent();
        intent.setClassName(getPackageName(), "com.taldetor.android.api.activity.UserLoginNameEditFragmentActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        startActivityForResult(intent, 111);
    }

    /**
     * Works like editLoginName: the original intent with all its extras is redirected, under the
     * same request code 111, which has no case in onActivityResult.
     */
    private void agreeToTerms() {
        final Intent intent = getIntent();
        intent.setClassName(getPackageName(), "com.taldetor.android.api.activity.TermsOfServiceAgreementActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        startActivityForResult(intent, 111);
    }

    /**
     * Gates are checked in order, and only the first failing one acts: not logged in opens login,
     * a "player_" username opens the name editor, and unagreed terms opens the terms screen. Only
     * when all three pass and external storage is writable and mounted is the job built. If
     * storage is unavailable, nothing happens. Any exception closes the screen with
     * RESULT_CANCELED.
     */
    final void upload(boolean isPublic) {
        try {
            if (!SessionManager.getInstance().getUser().isLoggedIn()) {
                this.startLogin();
            } else if (SessionManager.getInstance().getUser().getUsername().startsWith("player_")) {
                Logger.debug(GalleryUploadActivity.TAG, "Login name needs editing!");
                this.editLoginName();
            } else if (!SessionManager.getInstance().getAppUser().getUserPrefs().optBoolean("terms_agreed", false)) {
                Logger.debug(GalleryUploadActivity.TAG, "User Login name is invalid!");
                this.agreeToTerms();
            } else if (FileSaver.isStorageWritable() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                final File sdc = Environment.getExternalStorageDirectory();
                final long ts = System.currentTimeMillis();

                String dirName = getString(R.string.path_temp) + "/" + getString(R.string.temp_dir_pics_in);
                // The substring keeps the leading slash. For "/sdcard/DCIM/a.jpg" it gives
                // "/a.jpg" and the extension ".jpg". For "/sdcard/my.dir/img" it gives "/img", so
                // a dot in a folder name is ignored.
                final String fileName = this.imagePath.substring(this.imagePath.lastIndexOf("/"), this.imagePath.length());

                String extension = "";
                if (fileName.contains(".")) {
                    extension = fileName.substring(fileName.lastIndexOf("."), fileName.length());
                }

                // A name with no dot gets ".png". For "/img" the copy becomes
                // "<ts>_uploadimage.png".
                if ("".equals(extension)) {
                    extension += ".png";
                }

                final File cacheDir = new File(new File(sdc, getString(R.string.path_temp)), getString(R.string.temp_dir_pics_in));
                final File picsCacheDir = new File(cacheDir, getString(R.string.temp_dir_pics_in_upload));
                // With ts = 1234 and extension ".jpg", the copy is written to <external
                // storage>/<path_temp>/<temp_dir_pics_in>/<temp_dir_pics_in_upload>/1234_uploadimage.jpg.
                // The same ts names the job file, which pairs the two.
                final String realPath = new File(picsCacheDir, "" + ts + "_uploadimage" + extension).getAbsolutePath();

                // The job points at this copy, not at the original path from the launch intent.
                FileSaver.copyFile(this.imagePath, realPath);

                final User u = SessionManager.getInstance().getUser();
                final JSONObject userInfo = new JSONObject();

                userInfo.put("id", u.getId());
                // A missing or generated "player_" username is sent as "picsinfan".
                userInfo.put("uname", (u.getUsername() != null && !u.getUsername().startsWith("player_")) ? u.getUsername() : "picsinfan");
                userInfo.put("name", u.getName() == null ? "" : u.getName());
                userInfo.put("avatar", u.getAvatar() == null ? "" : u.getAvatar());
                userInfo.put("profile_url", u.getProfileUrl() == null ? "" : u.getProfileUrl());
                userInfo.put("social_type", "si");
                userInfo.put("type", "IMG");

                final CheckBox cbPublic = ((CheckBox) findViewById(R.id.galleryUploadPublic));
                // A checked Public box gives contentSafe 0, and an unchecked one gives 1. The
                // separate isPublic argument comes from the caller and is sent unchanged.
                final int contentSafe = cbPublic.isChecked() ? 0 : 1;

                final JSONObject uploadParams = new JSONObject();

                uploadParams.put("appUID", SessionManager.getInstance().getContext().getString(R.string.key_uid));
                uploadParams.put("albumName", albumName);
                uploadParams.put("itemCaption", caption);
                uploadParams.put("itemTags", itemTags);
                uploadParams.put("isPublic", isPublic);
                uploadParams.put("itemCategory", itemCategory.toLowerCase());
                uploadParams.put("path", realPath);
                uploadParams.put("contentSafe", contentSafe);

                uploadParams.put("itemCode", itemCode);
                uploadParams.put("postToFlickr", postToFlickr);
                uploadParams.put("postToTwitter", postToTwitter);
                uploadParams.put("postToDropbox", postToDropbox);
                uploadParams.put("postToPicasa", postToPicasa);
                uploadParams.put("postToFacebook", postToFacebook);

                // Only accounts marked "checked" go into the job, and only when Facebook posting
                // is on.
                if (postToFacebook) {
                    uploadParams.put("checkedFbUsers", getCheckedFbUsers());
                }

                final JSONObject uploadjob = new JSONObject();

                // The job has three fixed parts (uploadSocialType 5, userInfo, uploadParams), plus
                // location when one was picked.
                uploadjob.put("uploadSocialType", 5);
                uploadjob.put("userInfo", userInfo);
                uploadjob.put("uploadParams", uploadParams);

                if (location != null && location.length() > 0) {
                    uploadjob.put("location", location);
                }

                final ByteArrayInputStream uploadjobInputStream = new ByteArrayInputStream(uploadjob.toString().getBytes());

                // If save returns null, nothing further happens. The item code is not
                // stored, so the same item may be posted again, and no completion runnable is
                // posted.
                final File uploadFile = FileSaver.save(dirName, ts + "_uploadjob.txt", uploadjobInputStream);

                if (uploadFile != null) {
                    final String realPath2 = uploadFile.getPath();
                    Logger.debug(GalleryUploadActivity.TAG, "realPath : " + realPath2);

                    if (FeatureFlags.isEnabled()) {
                        ActionRecorder.record("share_by_picsin", this, 5, R.string.share_by_picsin, R.string.share_by_picsin_description);
                    }

                    //save the current prduct code so in case the user press back after the uplod has finished
                    prefs.edit().putString("upload_item_code_key", itemCode).commit();

                    runOnUiThread(new GalleryUploadCompleteRunnable(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.setResult(RESULT_CANCELED);
            this.finish();
        }
    }

    /**
     * Called off the UI thread is fine: the finished drawable is handed over through
     * runOnUiThread. A null path or a bitmap that fails to load shows a generic error toast and
     * closes the screen.
     */
    final void loadThumbnail() {
        if (imagePath == null) {
            ToastUtils.showToast(this, R.string.gen_error);
            this.finish();
        } else {
            this.thumbnail = BitmapLoader.loadBitmap(imagePath, 120, 120, 110, 110, 0);
            if (this.thumbnail == null) {
                ToastUtils.showToast(this, R.string.gen_error);
                this.finish();
            } else {
                final BitmapDrawable thumbnailDrawable = new BitmapDrawable(this.thumbnail);
                // The drawable wraps the same bitmap that onDestroy recycles.
                runOnUiThread(new ShowBackgroundRunnable(this, thumbnailDrawable));
            }
        }
    }

    private void showLoginRequired() {
        runOnUiThread(new InvokeHelperRunnable(this));
    }

    /**
     * Without a network connection, the login screen is not opened and showLoginRequired posts
     * InvokeHelperRunnable instead.
     */
    private void startLogin() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // This again reuses the launching intent with all its extras. The "from" extra names
            // this class for the login screen. CLEAR_TOP and SINGLE_TOP let an existing login
            // instance be reused.
            final Intent loginIntent = getIntent();
            loginIntent.addCategory(Intent.CATEGORY_DEFAULT);
            loginIntent.setClassName(getPackageName(), "com.taldetor.android.api.activity.LoginFragmentActivity");
            loginIntent.putExtra("from", GalleryUploadActivity.class.getName());
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Request code 4538 is handled in onActivityResult with a success toast and an avatar
            // reload.
            startActivityForResult(loginIntent, 4538);

            DialogUtils.dismissDialog(this, progressDialog);
        } else {
            this.showLoginRequired();
        }
    }

    /**
     * Persists the state that onCreate restores. The five flags are read back at startup under the
     * same keys.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycling frees the bitmap's pixel memory. The field is nulled so nothing uses the
        // recycled bitmap.
        if (this.thumbnail != null) {
            this.thumbnail.recycle();
            this.thumbnail = null;
        }

        prefs.edit().putBoolean("postToFacebook", postToFacebook).commit();
        prefs.edit().putBoolean("postToFlickr", postToFlickr).commit();
        prefs.edit().putBoolean("postToDropbox", postToDropbox).commit();
        prefs.edit().putBoolean("postToPicasa", postToPicasa).commit();
        prefs.edit().putBoolean("postToTwitter", postToTwitter).commit();

        // Stores a true flag per checked account's access token. Any exception, such as an account
        // without "accessToken" or a null account list, ends the loop, and nothing is reported.
        try {
            final JSONArray fbUsers = getCheckedFbUsers();

            for (int i = 0; i < fbUsers.length(); i++) {
                final JSONObject fbUserInfo = fbUsers.getJSONObject(i);
                final String accessToken = fbUserInfo.getString("accessToken");
                prefs.edit().putBoolean("postToFacebook_" + accessToken, true).commit();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The dialog is dismissed for every result, including cancelled ones and request codes
        // with no case below.
        DialogUtils.dismissDialog(this, progressDialog);

        // Only RESULT_OK is acted on. Cancelled pickers leave all fields unchanged.
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
            // Plain place name from LocationListActivity. Only "place" is set, and the text goes
            // onto the location button.
            case 116:
                final String loc = data.getExtras().getString("text");
                try {
                    location.put("place", loc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new SetLabelButtonRunnable(this, loc));
                break;

            // The chosen album replaces albumName. ReloadRunnable refreshes the view.
            case 114:
                albumName = data.getExtras().getString("selectedAlbum");
                runOnUiThread(new ReloadRunnable(this));
                break;

            // The map picker returns the place, city, country and integer coordinates, and all of
            // them go into the location object. The "lat" and "lng" extras are read with getInt,
            // so they stay integers.
            case 113:
                if (data != null) {
                    final String loc2 = data.getExtras().getString("name");
                    final int lat = data.getExtras().getInt("lat");
                    final int lng = data.getExtras().getInt("lng");
                    final String city = data.getExtras().getString("city");
                    final String country = data.getExtras().getString("country");
                    try {
                        location.put("place", loc2);
                        location.put("country", country);
                        location.put("city", city);

                        location.put("longitude", lng);
                        location.put("latitude", lat);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    this.runOnUiThread(new SetLabelRunnable(this, loc2));
                }
                break;

            // Tags are replaced only when the extra is present, so a result without "itemTags"
            // keeps the current tags.
            case 112:
                if (data.hasExtra("itemTags")) {
                    this.itemTags = data.getStringExtra("itemTags");
                    runOnUiThread(new RunUiRefreshRunnable(this));
                }
                break;

            // The five flags and the account list come back under the same keys that onClick sent.
            // If the account JSON cannot be parsed, facebookUsers keeps its previous array.
            case 115:
                this.postToTwitter = data.getExtras().getBoolean("postToTwitter", false);
                this.postToDropbox = data.getExtras().getBoolean("postToDropbox", false);
                this.postToPicasa = data.getExtras().getBoolean("postToPicasa", false);
                this.postToFlickr = data.getExtras().getBoolean("postToFlickr", false);
                this.postToFacebook = data.getExtras().getBoolean("postToFacebook", false);

                final String fbAccountStr = data.getExtras().getString("fbAccountStr");

                try {
                    this.facebookUsers = new JSONArray(fbAccountStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Facebook is selected but no accounts are known, so the session checks are run
                // again to load accounts.
                if (postToFacebook && facebookUsers.length() == 0) {
                    checkSocialSessions();
                }

                this.runOnUiThread(new UpdateRunnable(this));
                break;

            // Login succeeded. The avatar is reloaded for the newly signed-in user.
            case 4538:
                ToastUtils.showToast(this, getString(R.string.success_login));

                final JSONObject termsAgreed = SessionManager.getInstance().getAppUser().getUserPrefs();
                try {
                    termsAgreed.getBoolean("terms_agreed");

                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

                this.loadUserAvatar();

                break;
            }
        }
    }

    /**
     * Builds a new array holding only the entries whose "checked" is true. For
     * [{checked:true},{checked:false},{}] it returns just the first entry. Entries that are not
     * JSON objects are skipped.
     */
    final JSONArray getCheckedFbUsers() {
        final JSONArray checkedUsers = new JSONArray();
        for (int i = 0; i < facebookUsers.length(); i++) {
            try {
                final JSONObject fbUserInfo = facebookUsers.getJSONObject(i);
                if (fbUserInfo.optBoolean("checked", false)) {
                    checkedUsers.put(fbUserInfo);
                }
            } catch (Exception e) {
            }
        }
        return checkedUsers;
    }

    /**
     * Back closes the screen with RESULT_FIRST_USER, the same code as the duplicate-item path, so
     * a caller can tell both apart from the RESULT_CANCELED sent after an upload exception.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug(GalleryUploadActivity.TAG, "Finishing ...");
            this.setResult(RESULT_FIRST_USER);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each row opens a picker under its own request code: tags 112, map 113 or location list 116,
     * album 114, post-to targets 115. onActivityResult reads the results by these codes.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.galleryUploadTagContainer) {
            final Intent tagIntent = new Intent(this.activity, GalleryItemTagActivity.class);
            tagIntent.putExtra("itemTags", itemTags);
            tagIntent.putExtra("allowLocationTags", false);
            tagIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            this.startActivityForResult(tagIntent, 112);
        } else if (v.getId() == R.id.galleryUploadLocationBar) {
            try {
                // On SDK levels above 4 the map picker is used. On older ones the location list is
                // used when online. Offline, showLoginRequired is called instead.
                if (ReflectionUtils.getSdkInt() > 4) {
                    final Intent locIntent = new Intent();
                    // Class.forName throws ClassNotFoundException when the map class is absent.
                    // That is caught below, and nothing is launched.
                    locIntent.setClassName(getPackageName(), Class.forName("com.taldetor.android.maps.MapCompassActivity").getName());
                    locIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    this.startActivityForResult(locIntent, 113);
                } else {
                    Log.d(GalleryUploadActivity.TAG, "Your phone does not support location detection!  Use GPS detection!");
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        this.showLoginRequired();
                    } else {
                        final Intent intent = new Intent();
                        intent.setClassName(getPackageName(), "com.taldetor.android.activity.LocationListActivity");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        this.startActivityForResult(intent, 116);
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.galleryUploadAlbum) {
            // The album picker receives the gallery category that was required at startup.
            final Intent albumIntent = new Intent(this.activity, GalleryChooseAlbumActivity.class);
            albumIntent.putExtra("picsInGalleryCategory", category);
            albumIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivityForResult(albumIntent, 114);
        } else if (v.getId() == R.id.galleryUploadPostTo) {
            // The current flags and accounts are passed in, so the post-to screen opens with the
            // existing choices and returns them under the same keys.
            final Intent postIntent = new Intent(this.activity, GalleryUploadPostToActivity.class);
            postIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // facebookUsers stays null when the optional Facebook module is absent.
            postIntent.putExtra("fbAccountStr", facebookUsers == null ? "[]" : facebookUsers.toString());
            postIntent.putExtra("postToPicasa", postToPicasa);
            postIntent.putExtra("postToTwitter", postToTwitter);
            postIntent.putExtra("postToDropbox", postToDropbox);
            postIntent.putExtra("postToFlickr", postToFlickr);
            postIntent.putExtra("postToFacebook", postToFacebook);

            this.startActivityForResult(postIntent, 115);
        }
    }
}
