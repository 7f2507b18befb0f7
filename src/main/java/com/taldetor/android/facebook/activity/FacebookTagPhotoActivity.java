/*
 * Lets the user place friend tags on a photo and hands them back as JSON text. Tags arrive as a
 * JSON array in the launching intent and are shown as rows in a container. A new tag starts when
 * setTagPosition stores a touch position and opens a friend picker, and it is added when a friend
 * comes back. photoTags holds the tags: adding and removing both change it and the row list, then
 * redraw the tag view. Pressing back returns the array's text as the result and finishes.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldetor.android.Logger;
import garteto.util.AnalyticsTracker;
import garteto.view.PhotoTagView;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookTagPhotoActivity extends Activity {
    public static final String logTag = FacebookTagPhotoActivity.class.getSimpleName() + " - ";
    /**
     * Position of the pending tag, stored by setTagPosition and written into the tag object only
     * once a friend is picked.
     */
    private float xCoord;
    private float yCoord;
    private LinearLayout tagsContainer = null;
    private Button doneButton = null;
    private String facebookAppId = null;
    private String photoPath = null;
    private String userId = null;
    private String userName = null;

    /**
     * Each entry holds friendId, friendName, xCoord and yCoord, and onActivityResult keeps
     * friendId unique. readIntentExtras and removeTag replace the whole array, so don't keep a
     * reference to it across those calls.
     */
    public JSONArray photoTags = new JSONArray();
    /*internal*/ PhotoTagView tagView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView, which runs later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runs before the layout so that photoPath and photoTags are set before the tag view and
        // loadExistingTags use them; throws if fbAppId or path is missing.
        readIntentExtras();
        try {
            // An analytics failure is logged and ignored, so it cannot stop the screen from
            // opening.
            AnalyticsTracker.getInstance(FacebookTagPhotoActivity.this).trackEvent("fb_tagging");
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.fb_tag_photo);

        // The container has to be found before loadExistingTags, which adds rows to it.
        tagsContainer = (LinearLayout) findViewById(R.id.fbTagContainer);
        loadExistingTags();
        RelativeLayout imageEditRoot = (RelativeLayout) findViewById(R.id.editImageContainer);

        tagView = new PhotoTagView(this, photoPath);
        imageEditRoot.addView(tagView);

        doneButton = (Button) findViewById(R.id.doneButton);
        doneButton.setOnClickListener(new DoneClickListener(this));
        findViewById(R.id.clearButton).setOnClickListener(new ClearTagsClickListener(this));

        findViewById(R.id.removeTagButton).setOnClickListener(new RemoveTagsClickListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // When this callback runs instead of a restart, the tag view is told to recompute its
        // layout for the new configuration.
        tagView.updateLayout();
    }

    private void loadExistingTags() {
        try {
            // Only rows are built here; the stored positions are not read. A malformed entry ends
            // the loop, leaving the rows already added.
            if (photoTags != null && photoTags.length() > 0) {
                for (int i = 0; i < photoTags.length(); i++) {
                    addTagView(photoTags.getJSONObject(i).getString("friendId"), photoTags.getJSONObject(i).getString("friendName"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position is used only if the picker later returns a friend; a cancelled pick leaves it
     * unused until the next call.
     */
    public void setTagPosition(float xCoord, float yCoord) {
        this.xCoord = xCoord;
        this.yCoord = yCoord;
        openFriendPicker();
    }

    private void openFriendPicker() {
        Intent intent = new Intent(this, FacebookFriendsActivity.class);
        intent.putExtra("fbAppId", facebookAppId);
        intent.putExtra("friendWall", false);
        intent.putExtra("returnFriendId", true);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        // Request code 1 is the value onActivityResult checks before it accepts the pick.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null && data.getExtras() != null) {
                    try {
                        Bundle extras = data.getExtras();
                        String friendId = extras.getString("friendId");
                        String friendName = extras.getString("friendName");

                        // A friend who is already tagged is skipped and the new position is
                        // dropped, so tagging the same friend twice keeps the first tag. A null
                        // friendId throws here and is caught, so nothing is added.
                        for (int i = 0; i < photoTags.length(); i++) {
                            if (friendId.equals(photoTags.getJSONObject(i).getString("friendId"))) {
                                return;
                            }
                        }

                        JSONObject tagObject = new JSONObject();
                        tagObject.put("friendId", friendId);
                        tagObject.put("friendName", friendName);
                        tagObject.put("xCoord", xCoord);
                        tagObject.put("yCoord", yCoord);
                        photoTags.put(tagObject);
                        addTagView(friendId, friendName);
                        // Redraw so the tag view picks up the new entry.
                        tagView.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Rebuilds photoTags without the entries whose friendId equals the row's tag, which is the id
     * stored by addTagView. Then it removes that row and redraws.
     */
    final void removeTag(View parentView) {
        try {
            String friendId = (String) parentView.getTag();

            JSONArray newPhotoTags = new JSONArray();

            for (int i = 0; i < photoTags.length(); i++) {
                String photoTagFriendId = photoTags.getJSONObject(i).getString("friendId");

                if (!friendId.equals(photoTagFriendId)) {
                    newPhotoTags.put(photoTags.getJSONObject(i));
                }
            }

            photoTags = newPhotoTags;

            tagsContainer.removeView(parentView);
            tagView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * name is the friend id: it becomes the row's tag that removeTag matches on, and it goes into
     * the picture URL. text is the display name.
     */
    private void addTagView(String name, String text) {
        View tagViewView = LayoutInflater.from(this).inflate(R.layout.fb_tag_item, null);
        tagViewView.setClickable(true);
        tagViewView.setTag(name);
        tagViewView.setOnClickListener(new TagViewClickListener(this));

        ViewHolder bindedViewHolder = new ViewHolder();
        bindedViewHolder.webView = (WebView) tagViewView.findViewById(R.id.tagPic);
        bindedViewHolder.nameView = (TextView) tagViewView.findViewById(R.id.label);
        ((Button) tagViewView.findViewById(R.id.tagButton)).setOnClickListener(new TagPhotoClickListener(this, tagViewView));

        // The id is percent-encoded so it cannot break the URL path or the CSS url() it is placed
        // in.
        String facebookPictureUrl = "http://graph.facebook.com/" + encodePathSegment(name) + "/picture?type=square";

        String htmlString = "<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" /></head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\"><div style=\"width:40px;height:40px;float:left;background-color: #fff;border: 0px;background-repeat:no-repeat;background-position:center center;background-image:url(" + facebookPictureUrl + ");\"></div></body></html>";

        bindedViewHolder.webView.getSettings().setJavaScriptEnabled(true);
        // Resets the web view before loading an inline page that shows the 40px square picture as
        // a background image.
        bindedViewHolder.webView.clearView();
        bindedViewHolder.webView.removeAllViews();
        bindedViewHolder.webView.loadUrl("about:blank");
        bindedViewHolder.webView.loadData(htmlString, "text/html", "utf-8");

        // Names longer than 15 characters are cut, so a 20-character name shows its first 15
        // characters followed by "...".
        if (text.length() > 15)
            text = text.substring(0, 15) + "...";

        bindedViewHolder.nameView.setText(text);

        tagsContainer.addView(tagViewView);
    }

    private static String encodePathSegment(String value) {
        // Uri.encode leaves ( ) and ' unescaped, so they are replaced by hand; for example, O'Neil
        // becomes O%27Neil.
        return Uri.encode(value).replace("(", "%28").replace(")", "%29").replace("'", "%27");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the current tags as JSON text with RESULT_OK, so an unchanged or emptied
        // list is still reported as a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = new Intent();
            data.putExtra("photoTags", photoTags.toString());
            setResult(RESULT_OK, data);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        // fbAppId and path are required; if either is missing, onCreate fails here.
        if (!intent.hasExtra("fbAppId"))
            throw new IllegalStateException();

        facebookAppId = intent.getStringExtra("fbAppId");
        Logger.debug(logTag, "onCreate() - fbAppId: " + facebookAppId);

        if (!intent.hasExtra("path"))
            throw new IllegalStateException();

        photoPath = intent.getStringExtra("path");
        Logger.debug(logTag, "onCreate() - path: " + photoPath);

        if (intent.hasExtra("photoTags")) {
            try {
                // On bad JSON, photoTags keeps the empty array from its field initializer.
                photoTags = new JSONArray(intent.getStringExtra("photoTags"));
                Logger.debug(logTag, "onCreate() - photo tags: " + photoTags);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (intent.hasExtra("userId")) {
            userId = intent.getStringExtra("userId");
            Logger.debug(logTag, "onCreate() - userId: " + userId);
        }

        if (intent.hasExtra("userName")) {
            userName = intent.getStringExtra("userName");
            Logger.debug(logTag, "onCreate() - userName: " + userName);
        }
    }

    @Override
    protected void onDestroy() {
        // tagView is still null if onCreate threw before creating it.
        if (tagView != null)
            tagView.release();

        super.onDestroy();
    }
}
