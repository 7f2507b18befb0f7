/*
 * Profile settings screen for the session user. onCreate sets up the window, reads an optional
 * fbAppId extra, builds a cancelable progress dialog, fills the views through refreshUser and
 * wires one click listener per settings row. Child activity results come back through
 * onActivityResult, which refreshes the avatar or marks the Facebook link and reloads the views.
 * handleActivityExtras and updateProfileField turn returned extras into LoginManager updates. The
 * request helpers built in the constructor report to callbacks holding this activity, and the
 * progress dialog is shown before each request.
 */
package com.taldetor.android.api.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.api.model.User;
import java.lang.reflect.Method;
import garteto.util.DialogUtils;
import garteto.util.FragmentActionsListener;
import garteto.util.NetworkUtils;
import garteto.util.ReflectionUtils;
import garteto.util.SessionListener;
import garteto.util.ViewBinder;
import garteto.sharing.SharingHelper;
import garteto.network.SessionInitializer;
import garteto.request.LoginManager;
import garteto.request.SessionManager;
import garteto.request.UserConnectionHandler;
import garteto.request.UserRefreshTask;

public class ProfileSettingsActivity extends FragmentActivity implements FragmentActionsListener
{
    /**
     * Null until onCreate runs, which is why showProgressDialog checks it before setting title and
     * message.
     */
    ProgressDialog progressDialog;
    /**
     * The switch in updateProfileField handles codes 12, 13 and 14. onActivityResult treats 15
     * through 19, written there as 0x0f to 0x13, as one group that sets facebookLinked.
     */
    private final int requestNameEdit = 12;
    private final int requestPictureEdit = 13;
    private final int requestEmailEdit = 14;
    private final int requestFacebookLogin = 15;
    private final int requestFacebookShare = 16;
    private final int requestFacebookFriends = 17;
    private final int requestFacebookPhotos = 18;
    private final int requestFacebookAlbum = 19;
    final ProfileSettingsActivity activity = this;
    private String facebookAppId = null;
    /**
     * Set when any of codes 15 to 19 returns RESULT_OK. While it is true, the back key finishes
     * with RESULT_OK and the launch intent instead of taking the default handling.
     */
    boolean facebookLinked = false;
    UserRefreshTask avatarUploader;
    LoginManager profileUpdater;
    
    public ProfileSettingsActivity(){
        avatarUploader = new UserRefreshTask(new LogoutCallback(this));
        profileUpdater = new LoginManager(new ProfileSettingsCallback(this));
    }

    @Override
    public void onCreate(Bundle tempBundle)
    {
        // requestWindowFeature must run before setContentView, and Android throws if content was
        // already set, so the window setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(tempBundle);
        loadFacebookAppId();

        setContentView(R.layout.api_profile_settings_fragment_activity);

        if (SessionManager.getInstance().getUser().getLocation() == null) {
            SessionInitializer.initialize(SessionManager.getInstance());
        }

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.api_full_progress_loading));
        progressDialog.setCancelable(true);

        ((TextView)findViewById(R.id.TitleBar_Txt)).setText(R.string.api_full_user_profile);

        refreshUser();

        findViewById(R.id.UserComment_LL).setOnClickListener(new EmailEditClickListener(this));
        findViewById(R.id.UserName_LL).setOnClickListener(new SettingsOption14Listener(this));
        findViewById(R.id.UserNamePref_LL).setOnClickListener(new FollowSyncThread(this));
        findViewById(R.id.UserLocation_LL).setOnClickListener(new LocationEditClickListener(this));
        findViewById(R.id.UserProfile_LL).setOnClickListener(new DisplayNameEditClickListener(this));
        findViewById(R.id.UserEmailChange_LL).setOnClickListener(new SettingsOption12Listener(this));
        findViewById(R.id.UserImage_Img).setOnClickListener(new SettingsRefreshListener(this));
        findViewById(R.id.Logout_LL).setOnClickListener(new LogoutConfirmClickListener(this));
        findViewById(R.id.Back).setOnClickListener(new JsonOwner(this));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        
        // Back before any link, and every other key, goes to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && facebookLinked) {
            setResult(RESULT_OK, getIntent());
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        
        return handled;
    }

    /**
     * The launch intent is passed to SharingHelper.validateShareIntent first. facebookAppId stays
     * null unless the fbAppId extra is present, and fetchFacebookUserInfo forwards whatever value
     * it holds.
     */
    private void loadFacebookAppId() {
        Intent intent = getIntent();
        SharingHelper.validateShareIntent(intent);

        if(intent != null && intent.hasExtra("fbAppId")) {
            facebookAppId = intent.getStringExtra("fbAppId");
        }
    }

    // Builds and shows the avatar QuickAction menu through reflection
    final void showQuickActions() {
        // Both menu items get callbacks holding the class and the instance. If the class cannot be
        // loaded or any reflective call throws, the exception is printed and no menu appears.
        try {
            Class<?> actionItemClass = Class.forName("net.londatiga.android.QuickAction");
            Object instance = actionItemClass.getDeclaredConstructor(View.class).newInstance(findViewById(R.id.UserImage_Img));
          
            Method addActionItemMethod = actionItemClass.getDeclaredMethod("addActionItem", new Class[] { String.class, Drawable.class, ViewBinder.class });
            addActionItemMethod.invoke(instance, getString(R.string.api_full_select_from_gallery), getResources().getDrawable(R.drawable.api_selectfromgallery_selector), new AvatarPickCallback(this, actionItemClass, instance));
            addActionItemMethod.invoke(instance, getString(R.string.api_full_take_photo), getResources().getDrawable(R.drawable.api_camera_icon_light_selector), new ProfileSettingsDialogCallback(this, actionItemClass, instance));
            Method showMethod = ReflectionUtils.findDeclaredMethod(actionItemClass, "show");
            showMethod.invoke(instance);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void fetchFacebookUserInfo(final int requestCode) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // This reuses the activity's own launch intent and overwrites its target class and its
            // fbAppId, fbToken and method extras. Later getIntent calls, including the setResult
            // in onKeyDown, therefore see these values.
            Intent intent = getIntent();
            intent.setClassName(ProfileSettingsActivity.this, "com.taldetor.android.facebook.activity.FacebookMainActivity");
            intent.putExtra("fbAppId", facebookAppId);
            intent.putExtra("fbToken", SessionManager.getInstance().getUser().getFacebookToken());
            intent.putExtra("method", "getUserInfo");

            try {
                // The task is driven only through reflection. It is constructed with this activity
                // as Context, given a ProfileSettingsRetryCallback carrying requestCode, then
                // executed. A failed lookup or invoke is printed, and no callback follows.
                Class<?> fbApiTaskClass = Class.forName("com.taldetor.android.facebook.n");
                Object fbApiTask = fbApiTaskClass.getDeclaredConstructor(Context.class).newInstance(activity);
                ProfileSettingsRetryCallback resposeCallback = new ProfileSettingsRetryCallback(this, requestCode);
                final Method setFbSessionListenerMethod = fbApiTaskClass.getDeclaredMethod("setFbSessionListener", new Class[] { SessionListener.class });
                setFbSessionListenerMethod.invoke(fbApiTask, resposeCallback);
                Method executeMethod = fbApiTaskClass.getDeclaredMethod("execute");
                executeMethod.invoke(fbApiTask);
               
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            runOnUiThread(new ProfileSettingsLaunchTask(this));
        }
    }

    final void refreshUser() {
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            runOnUiThread(new ProfileInfoUpdater(this, user));
        }
    }

    /**
     * data must be non-null because getBooleanExtra is called on it first. With newToken true and
     * a session user that is both logged in and connected, the returned id, name, email, profile
     * URL and access token go to UserConnectionHandler.sendInvite. updateProfileField then runs in
     * every case.
     */
    final void handleActivityExtras(Intent data, int fromCode) {
        if (data.getBooleanExtra("newToken", false)) {
            String userId = data.getStringExtra("userId");
            String userName = data.getStringExtra("userName");
            String userProfileUrl = data.getStringExtra("userProfileUrl");
            String userEmail = data.getStringExtra("userEmail");
            String userToken = data.getStringExtra("accessToken");
            if (SessionManager.getInstance().getUser().isLoggedIn() && SessionManager.getInstance().getUser().isConnected()) {
                UserConnectionHandler userInfoRequest = new UserConnectionHandler(new ProfileSettingsResponseCallback(this));
                // Clearing the stored token before updateProfileField means that method sees a
                // null stored token and decides only on the incoming accessToken extra.
                SessionManager.getInstance().getUser().setFacebookToken(null);
                userInfoRequest.sendInvite(userId, userName, userEmail, userProfileUrl, userToken);
            }
        }
        updateProfileField(data, fromCode);
    }

    /**
     * incomingToken is the accessToken extra, or null. Code 12 returns when there is neither a
     * stored nor an incoming token; with either token it shows the dialog and sends the userName
     * extra to updateName. Code 13 does the same check and, if a token exists, sends a picture URL
     * built from the userId extra plus a current-time query value. Code 14 skips only when a
     * stored token exists and equals incomingToken; otherwise it sends the userEmail extra to
     * signInByName. Any other code does nothing.
     */
    private void updateProfileField(Intent data, int requestCode) {
        String incomingToken = null;
        if (data != null && data.hasExtra("accessToken")) {
            incomingToken = data.getStringExtra("accessToken");
        }
        switch (requestCode) {
            case requestNameEdit:
            if ((SessionManager.getInstance().getUser().getFacebookToken() == null) && (incomingToken == null)) {
                return;
            }
            DialogUtils.showDialog(activity, progressDialog);
            profileUpdater.updateName(data.getStringExtra("userName"));
            break;
            case requestPictureEdit:
            if ((SessionManager.getInstance().getUser().getFacebookToken() != null) || (incomingToken != null)) {
                DialogUtils.showDialog(activity, progressDialog);
                profileUpdater.signUp("http://graph.facebook.com/" + data.getStringExtra("userId") + "/picture?t=" + System.currentTimeMillis());
            }
            break;
            case requestEmailEdit:
            if ((SessionManager.getInstance().getUser().getFacebookToken() != null) && ((SessionManager.getInstance().getUser().getFacebookToken() == null) || (SessionManager.getInstance().getUser().getFacebookToken().equals(incomingToken))))
                return;
            DialogUtils.showDialog(activity, progressDialog);
            profileUpdater.signInByName(data.getStringExtra("userEmail"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK acts here. Code 11 (0x0b) shows the dialog and starts
        // avatarUploader.refresh, and codes 15 to 19 mark the link and reload the views.
        // RESULT_CANCELED for any code dismisses the progress dialog. All other result codes are
        // ignored.
        if (resultCode == RESULT_OK) {
        	switch (requestCode) {
            	case 0x0b:
            	DialogUtils.showDialog(this.activity, this.progressDialog);
            	this.avatarUploader.refresh();
            	break;
            	case 0x0f: case 0x10: case 0x11: case 0x12: case 0x13:
            	facebookLinked = true;
            	// Replaces facebookAppId, with null if the returned data carries no fbAppId extra.
            	facebookAppId = data.getStringExtra("fbAppId");
            	refreshUser();
            	break;
        	}
        }
        if (resultCode == RESULT_CANCELED) {
        	DialogUtils.dismissDialog(this.activity, this.progressDialog);
    	}
    }

    @Override
    public void onPhotoSelected(String dialogResult, boolean showSwitch, final String[] switches, String switchStates[], int positiveIndex) {
    }

    @Override
    public void onActionResult(int positiveIndex) {
    }

    @Override
    public void onError(int requestCode) {
    }

    @Override
    public void onIgnored(int requestCode) {
    }

    @Override
    public void refreshActivity() {
    }

    @Override
    public void onContentChanged() {
    }

    @Override
    public void onFragmentAction(int requestCode) {
    }  

    @Override
    public void showProgressDialog(String title, String text, boolean cancelable) {
        // Title, message and cancelable flag are applied only when the dialog exists, but the show
        // call runs either way.
        if (this.progressDialog != null) {
            this.progressDialog.setTitle(title);
            this.progressDialog.setMessage(text);
            this.progressDialog.setCancelable(cancelable);
        }
        DialogUtils.showDialog(this.activity, this.progressDialog);
    }

    @Override
    public void hideProgressDialog() {
        DialogUtils.dismissDialog(this.activity, this.progressDialog);
    }
    
    @Override
    public void showError() {
        runOnUiThread(new ProfileSettingsInfoTask(this));
    }
}
