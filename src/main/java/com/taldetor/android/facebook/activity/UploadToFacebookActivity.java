/*
 * Screen that prepares one image upload. onCreate reads the required extras, restores the saved
 * session, and shows the user's name and picture, either from extras or through a profile request,
 * plus a thumbnail. Tag and album choices come back through onActivityResult under request codes 4
 * and 5 and are kept in photoTagsJson, albumName and albumId. The upload button hands all of this
 * state to UploadJobRunnable on a new thread. Ticking picsinCheckBox may start a login under
 * request 56, and a cancel of that login unticks the box again.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.taldetor.android.R;
import com.taldetor.android.facebook.FacebookRequest;
import com.taldetor.android.facebook.FacebookSession;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.util.AnalyticsTracker;
import garteto.util.AppConfig;
import garteto.util.BitmapLoader;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadToFacebookActivity extends Activity implements View.OnClickListener
{
    public static final String logTag = UploadToFacebookActivity.class.getSimpleName() + " - ";
    /**
     * Chosen album id; null until an album is returned under request code 5.
     */
    String albumId = null;
    /**
     * Set to appName by readIntentExtras, so the app name is the album name until another album is
     * picked.
     */
    String albumName = null;
    /**
     * Thumbnail kept so onDestroy can detach and recycle it.
     */
    private Bitmap photoBitmap = null;
    TextView userNameView;
    WebView pictureView;
    private ImageView photoView;
    EditText captionField;
    private Button uploadButton;
    private Button tagFriendsButton;
    CheckBox picsinCheckBox;
    /**
     * The profile-loading dialog; onPause dismisses it.
     */
    ProgressDialog progressDialog = null;
    String imagePath = null;
    /**
     * The facebook app name, also used as the default album name
     */
    String appName = "";
    /**
     * The app id is provided by the app and is required to init the session
     */
    private String appId = "";
    /**
     * Passed to the album chooser as userId; onCreate sets it to fbUserId when both user extras
     * are present.
     */
    String taggedUserId = "";
    String caption = "";
    String picsinCategory = null;
    private String fbUserId = null;
    private String fbUserName = null;
    /**
     * Defaults to true, so the option shows unless the caller passes showPicsin as false.
     */
    private boolean showPicsinOption = true;
    /**
     * From the optional itemCode extra; onCreate compares it with the saved upload_item_code_key
     * to decide whether to hide the picsin option.
     */
    String itemCode = null;
    FacebookSession session;
    private FacebookRequest facebookRequester;
    private SharedPreferences prefs;
    /**
     * JSON array text of the tags, "[]" when there are none; the tag screen's result replaces it
     * whole, and updateTagLabel parses it again.
     */
    public String photoTagsJson = "[]";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Extras are read before the layout, so a missing required extra throws before any view is
        // built; appId must also be set before the session below is created with it.
        readIntentExtras();

        setContentView(R.layout.social_fb_upload_view);

        final String shortAppName = getString(AppConfig.getStringId(getApplicationContext(), "app_name_short"));
        // The preferences file name joins sinPref_ with the short app name, which is looked up by
        // resource name.
        prefs = getSharedPreferences("sinPref_" + shortAppName, Context.MODE_PRIVATE);
        CheckBox safeContentCheckBox = (CheckBox) findViewById(R.id.social_upload_view_safe_content_checkbox);
        // The safe-content box starts ticked when the key was never saved.
        safeContentCheckBox.setChecked(prefs.getBoolean("enable_safe_content_key", true));

        userNameView = (TextView) findViewById(R.id.social_fb_upload_user_name);
        pictureView = (WebView) findViewById(R.id.social_fb_upload_picture);
        photoView = (ImageView) findViewById(R.id.social_fb_upload_photo);
        captionField = (EditText) findViewById(R.id.social_fb_upload_caption);
        uploadButton = (Button) findViewById(R.id.social_fb_upload_upload_button);
        tagFriendsButton = (Button) findViewById(R.id.social_fb_upload_tag_button);
        picsinCheckBox = (CheckBox) findViewById(R.id.social_upload_view_checkbox);

        // The box starts unticked, and its listener is attached only further down, so this call
        // cannot trigger a login.
        picsinCheckBox.setChecked(false);
        // The session and the request helper both use the app id from the intent;
        // SessionStore.restore then fills the session from saved state.
        session = new FacebookSession(appId);
        facebookRequester = new FacebookRequest(session);

        // init the fb session
        SessionStore.restore(session, getApplicationContext());

        /*
         * If the fb session isn't valid the photo and the tag views are not
         * shown to the user
         */
        photoView.setVisibility(session.isSessionValid() ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.social_fb_upload_replace_photo).setVisibility(session.isSessionValid() ? View.VISIBLE : View.INVISIBLE);


        // The option is hidden when the saved item code equals itemCode. A null saved code is
        // skipped by the null check, and a null itemCode never matches because equals(null) is
        // false.
        boolean alreadyUploadingToPicsin = false;
        String picsinTempItemCode = prefs.getString("upload_item_code_key", null);
        if (picsinTempItemCode != null && picsinTempItemCode.equals(itemCode))
        {
            alreadyUploadingToPicsin = true;
        }

        boolean picsinOptionVisible = !alreadyUploadingToPicsin && showPicsinOption;

        findViewById(R.id.social_fb_upload_picsin_option).setVisibility(
                picsinOptionVisible ? View.VISIBLE : View.GONE);

        picsinCheckBox.setOnCheckedChangeListener(new PicsinCheckedChangeListener(this));

        final TextView uploadTo = (TextView) findViewById(R.id.social_fb_upload_to);
        String tmp = getString(R.string.social_facebook_upload);
        uploadTo.setText(tmp);

        final TextWatcher captionTextWatcher = new CaptionTextWatcher(this);
        captionField.addTextChangedListener(captionTextWatcher);

        uploadButton.setOnClickListener(this);
        findViewById(R.id.social_fb_upload_replace_photo).setOnClickListener(this);
        tagFriendsButton.setOnClickListener(this);
        // This raw numeric id must equal the one tested in onClick for a click here to open the
        // album chooser.
        findViewById(2131492943).setOnClickListener(this);
        findViewById(R.id.social_fb_upload_picsin_option).setOnClickListener(this);

        // With both user extras, the name and square profile picture show at once; otherwise the
        // profile is fetched behind a progress dialog.
        if (fbUserId != null && fbUserName != null)
        {
            userNameView.setText(fbUserName);

            // The id is URI-encoded into the path, and the whole URL is HTML-escaped where it goes
            // into the single-quoted src attribute.
            String profilePictureUrl = "http://graph.facebook.com/" + Uri.encode(fbUserId) + "/picture?type=square";

            String htmlData = "<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, " +
                    "user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" /></head>" +
                    "<body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\">" +
                    "<div style=\"width:35px;height:35px;float:left;background-color: #000000;border: 0px;background-repeat:no-repeat;background-position:center center;\">" +
                    "<img src='"+TextUtils.htmlEncode(profilePictureUrl)+"' style=\"width:35px;height:35px;border:0px;\" /></div>" +
                    "</body></html>";
            // A null base URL is used, and the fixed 35-pixel box with zero margins fills the
            // picture view.
            pictureView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
            taggedUserId = fbUserId;
        }
        else
        {
            loadUserProfile();
        }

        // loadPhoto runs last and may call finish when the image cannot be decoded, after all
        // views and listeners are already set up.
        loadPhoto();
    }

    /**
     * Shows the chosen album name and switches the album button to its remove background. A null
     * or empty name clears the label and shows the add background.
     */
    final void updateAlbumLabel()
    {
        if (albumName != null && !albumName.equals(""))
        {
            ((TextView) findViewById(R.id.fb_upload_album_name)).setText(albumName);
            ((Button) findViewById(R.id.social_fb_upload_album_button)).setBackgroundResource(R.drawable.remove_social_photo_btn);
        }
        else
        {
            ((TextView) findViewById(R.id.fb_upload_album_name)).setText("");
            ((Button) findViewById(R.id.social_fb_upload_album_button)).setBackgroundResource(R.drawable.add_social_photo_btn);
        }

    }

    /**
     * Rebuilds the tag label from photoTagsJson, joining each friendName with ", ": tags named A
     * and B give "A, B". A parse error or a tag without friendName is printed, and the label and
     * button keep their earlier state, because setText runs only after the loop.
     */
    private void updateTagLabel()
    {
        try
        {
            String taggedFriends = "";
            JSONArray photoTagsArray = new JSONArray(photoTagsJson);
            int tagArraySize = photoTagsArray.length();

            if (tagArraySize > 0)
            {
                for (int i = 0; i < tagArraySize; i++)
                {
                    JSONObject photoTagJson = photoTagsArray.getJSONObject(i);
                    taggedFriends += photoTagJson.getString("friendName");

                    if (i < (tagArraySize - 1))
                    {
                        taggedFriends += ", ";
                    }
                }

                tagFriendsButton.setBackgroundResource(R.drawable.remove_social_photo_btn);
                ((TextView) findViewById(R.id.social_fb_upload_tags)).setText(taggedFriends);
            }
            else
            {
                tagFriendsButton.setBackgroundResource(R.drawable.add_social_photo_btn);
                ((TextView) findViewById(R.id.social_fb_upload_tags)).setText("");
            }
        }
        catch (final JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows a cancelable progress dialog, whose cancel finishes the screen through
     * ProgressCancelListener. It then requests the me profile, and UploadProfileRequestListener
     * handles the reply. Exceptions from either step are only printed.
     */
    public void loadUserProfile()
    {
        try
        {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.profile_getting_data), true, true, new ProgressCancelListener(this));
            facebookRequester.request("me", new UploadProfileRequestListener(this));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a thumbnail of imagePath with BitmapLoader, bounded to 120 by 120 with a 90 by 90
     * bitmap size. A null path or a failed decode toasts the load error and finishes the screen.
     */
    private void loadPhoto()
    {
        if (imagePath == null)
        {
            ToastUtils.showToast(UploadToFacebookActivity.this, getString(R.string.facebook_upload_msg_cant_load_photo));
            finish();
        }
        else
        {
            final int maxWidth = 120;
            final int maxHeight = 120;
            final int bmWidth = 90;
            final int bmHeight = 90;

            try
            {
                photoBitmap = BitmapLoader.loadBitmap(imagePath, maxWidth, maxHeight,
                        bmWidth, bmHeight, 0);
            }
            catch (final Exception e)
            {

            }

            if (photoBitmap == null)
            {
                ToastUtils.showToast(UploadToFacebookActivity.this, getString(R.string.facebook_upload_msg_cant_load_photo));
                finish();
            }
            else
            {
                final BitmapDrawable bm = new BitmapDrawable(photoBitmap);
                photoView.setBackgroundDrawable(bm);
                // Visibility follows the session as in onCreate, so an invalid session hides the
                // thumbnail while the upload button still shows.
                photoView.setVisibility(session.isSessionValid() ? View.VISIBLE : View.INVISIBLE);
                uploadButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Routes clicks from the views registered in onCreate. The replace-photo view and the tag
     * button both open the tag screen with request code 4, passing the current tags so editing
     * starts from them. The numeric id opens the album chooser with request code 5, passing
     * taggedUserId as userId. Ids matching no branch do nothing.
     */
    @Override
    public void onClick(final View v)
    {
        int id = v.getId();

        if (id == R.id.social_fb_upload_upload_button)
        {
            startUpload();
        }
        else if (id == R.id.social_fb_upload_replace_photo || id == R.id.social_fb_upload_tag_button)
        {
            Intent tagPhotoActivityIntent = new Intent(UploadToFacebookActivity.this, FacebookTagPhotoActivity.class);
            tagPhotoActivityIntent.putExtra("fbAppId", appId);
            tagPhotoActivityIntent.putExtra("photoTags", photoTagsJson);
            tagPhotoActivityIntent.putExtra("path", imagePath);
            tagPhotoActivityIntent.putExtra("userId", fbUserId);
            tagPhotoActivityIntent.putExtra("userName", fbUserName);

            startActivityForResult(tagPhotoActivityIntent, 4);
        }
        else if (id == 2131492943)
        {
            Intent chooseAlbumActivityIntent = new Intent(UploadToFacebookActivity.this, FacebookChooseAlbumActivity.class);

            chooseAlbumActivityIntent.putExtra("userId", taggedUserId);
            chooseAlbumActivityIntent.putExtra("fbAppName", appName);
            chooseAlbumActivityIntent.putExtra("fbAppId", appId);

            startActivityForResult(chooseAlbumActivityIntent, 5);
        }
    }

    /**
     * called when user press Upload button
     */
    private void startUpload()
    {
        // The job runs off the UI thread, and each press starts a new thread with its own job.
        new Thread(new UploadJobRunnable(this)).start();
    }

    final void startFacebookLogin()
    {
        // getIntent is changed in place, so this screen's own intent afterwards carries the login
        // class, the default category and these flags. Every original extra goes along to the
        // login screen, and its result returns under request code 56.
        Intent loginIntent = getIntent();
        loginIntent.addCategory(Intent.CATEGORY_DEFAULT);
        loginIntent.putExtra("fbAppId", appId);

        loginIntent.setClassName(getPackageName(), "com.taldetor.android.api.activity.LoginFragmentActivity");
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivityForResult(loginIntent, 56);
    }

    /**
     * called onCreate Activity. Gets the extras from Intent
     */
    private void readIntentExtras()
    {
        final Intent intent = getIntent();

        // fbAppId, path and fbAppName are required; a missing one throws IllegalStateException out
        // of onCreate before the layout is set.
        if (intent.hasExtra("fbAppId"))
        {
            appId = intent.getStringExtra("fbAppId");
            com.taldetor.android.Logger.debug(logTag, "onCreate() - fbAppId: " + appId);
        }
        else
        {
            throw new IllegalStateException();
        }

        if (intent.hasExtra("path"))
        {
            imagePath = intent.getStringExtra("path");
            com.taldetor.android.Logger.debug(logTag, "onCreate() - UploadedImagePath: " + imagePath);
        }
        else
        {
            throw new IllegalStateException();
        }

        if (intent.hasExtra("fbAppName"))
        {
            appName = intent.getStringExtra("fbAppName");
            com.taldetor.android.Logger.debug(logTag, "onCreate() - facebookAppName: " + appName);
        }
        else
        {
            throw new IllegalStateException();
        }

        // The app name doubles as the default album name, while albumId stays null.
        albumName = appName;

        if (intent.hasExtra("picsinCategory"))
        {
            picsinCategory = intent.getStringExtra("picsinCategory");
            com.taldetor.android.Logger.debug(logTag, "onCreate() - picsinCategory: " + picsinCategory);
        }

        if (intent.hasExtra("userId"))
        {
            fbUserId = intent.getStringExtra("userId");
            com.taldetor.android.Logger.debug(logTag, "onCreate() - userId: " + fbUserId);
        }

        if (intent.hasExtra("userName"))
        {
            fbUserName = intent.getStringExtra("userName");
            com.taldetor.android.Logger.debug(logTag, "onCreate() - userName: " + fbUserName);
        }

        if (intent.hasExtra("showPicsin"))
        {
            // Since hasExtra already passed, the default of true applies only when the extra is
            // not a boolean.
            showPicsinOption = intent.getBooleanExtra("showPicsin", true);
            com.taldetor.android.Logger.debug(logTag, "onCreate() - showPicsin: " + showPicsinOption);
        }

        if (intent.hasExtra("itemCode"))
        {
            itemCode = intent.getStringExtra("itemCode");
            com.taldetor.android.Logger.debug(logTag, "onCreate() - uploadItemCode: " + itemCode);
        }

        try
        {
            // An analytics failure is printed and ignored, so it does not stop onCreate.
            AnalyticsTracker.getInstance(this).trackEvent("fb_upload");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {

        // Back finishes the screen on key down, and every key, back included, is still passed to
        // the superclass.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                com.taldetor.android.Logger.debug(logTag, "Finishing UploadFacebookActivity");
                finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // progressDialog is still null here when no profile load was started.
        DialogUtils.dismissDialog(this, progressDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Results count only with RESULT_OK and extras present. For 4, the tags string replaces
        // photoTagsJson whole. For 5, the album name and id both replace the current ones, so a
        // result missing either key sets that field to null.
        if (resultCode == RESULT_OK
                && data != null && data.getExtras() != null)
        {
            if (requestCode == 4)
            {
                photoTagsJson = data.getStringExtra("photoTags");
                updateTagLabel();
            }

            if (requestCode == 5)
            {
                albumName = data.getExtras().getString("currentAlbumName");
                albumId = data.getExtras().getString("currentAlbumId");
                // This already runs on the UI thread, so runOnUiThread performs the label update
                // at once.
                runOnUiThread(new RefreshAlbumLabelRunnable(this));
            }
        }

        // A cancelled log-in (56) shows the error toast and unchecks the Picsin box.
        if (resultCode == RESULT_CANCELED && requestCode == 56)
        {
            runOnUiThread(new ShowUploadErrorRunnable(this));
        }
    }

    @Override
    protected void onDestroy()
    {
        // The drawable is detached from the view before the bitmap is recycled, so the view does
        // not draw a recycled bitmap.
        if (photoBitmap != null)
        {
            photoView.setBackgroundDrawable(null);
            photoBitmap.recycle();
            photoBitmap = null;
        }

        super.onDestroy();
    }
}
