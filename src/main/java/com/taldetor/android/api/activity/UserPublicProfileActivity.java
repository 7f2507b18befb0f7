/*
 * Shows a user's profile screen inside a ViewFlipper with three pages: a user list, a gallery view
 * created by reflection from a class name, and a message page. The user comes from the session
 * cache key "userKey", or else the session user, and validateUser must pass its login,
 * registration, username and terms checks before bindViews builds the screen; a failed check
 * starts another screen, and its result in onActivityResult finishes the setup. Tab listeners,
 * worker threads and request callbacks are separate classes that get this activity and call back
 * into its package-visible methods, sharing user, isOwnProfile, currentTab, the lists and counts,
 * and one progress dialog. readIntentExtras has to run before the gallery is built, because
 * initGalleryView passes the extras it reads into the gallery.
 */
package com.taldetor.android.api.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import garteto.util.AlbumCache;
import garteto.util.DialogUtils;
import garteto.util.FragmentActionsListener;
import garteto.util.NetworkUtils;
import garteto.util.ReflectionUtils;
import garteto.util.SessionListener;
import garteto.util.ViewBinder;
import garteto.util.WindowUtils;
import garteto.config.ImageTags;
import garteto.config.ShareConfig;
import garteto.membox.MemboxApi;
import garteto.model.Album;
import garteto.model.AlbumMember;
import garteto.notification.NotificationUtils;
import garteto.request.ConfigRequest;
import garteto.request.FollowListManager;
import garteto.request.LoginManager;
import garteto.request.SessionManager;
import garteto.request.UserConnectionHandler;
import garteto.request.UserInfoRequest;
import garteto.request.UserRefreshTask;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.social.FeatureFlags;
import garteto.sharing.SharingHelper;

import org.json.JSONArray;

/**
 * Public profile page for the user. Shows the user's gallery, memboxes and follower lists.
 */
public class UserPublicProfileActivity extends FragmentActivity implements FragmentActionsListener, ShareConfig, ImageTags
    {
	/**
	 * Prefix for every Logger.debug call here; the trailing " - " separates it from the message.
	 */
	static String logTag = UserPublicProfileActivity.class.getSimpleName() + " - ";
	private static String pageName = "UserProfile";

	// View flipper options
	private static int listPage = 0;
	private static int photosPage = 1;
	private static int messagePage = 2;

	/**
	 * One cancelable dialog shared by every load path. Each path shows it through
	 * DialogUtils.showDialog and relies on a callback, a tab method such as showPhotosTab, or
	 * loadMemboxData to dismiss it.
	 */
	ProgressDialog progressDialog;
	private View photosTab;
	private View sharesTab;
	private View followersTab;
	private View followingTab;
	private View actionBar;
	SharedPreferences preferences;
	private View followButton;
	private View actionsView;
	/**
	 * Request codes for startActivityForResult. Being final with constant initializers makes them
	 * compile-time constants, which onActivityResult needs to use them as case labels. They must
	 * stay distinct from each other and from the literal codes 1, 1000, 1003, 1004, 4540, 4544 and
	 * 4545 used there.
	 */
	private final int requestProfileSettings = 113;
	private final int requestFinish = 116;
	private final int requestMembox = 118;
	private final int requestMemboxDelete = 119;
	final private int requestGalleryUpload = 120;
	final private int requestFindFriends = 121;
	final private int requestEditor = 125;
	final private int requestGalleryPick = 122;
	final private int requestFacebookToken = 123;
	/**
	 * Mode handed to every UserListAdapter created by the follower and following tabs.
	 */
	final private int initialMode = 0;
	/**
	 * Class named by the "from" extra, or null. It decides whether onPostCreate or onResume loads
	 * the profile, and whether menu item 1 is offered.
	 */
	private Class<?> sourceClass = null;
	/**
	 * Profile being shown. It can be the session user or another user; validateUser and
	 * loadUserProfile compare ids to set isOwnProfile.
	 */
	User user = null;
	private ViewFlipper viewFlipper = null;
	ListView listView = null;
	UserListAdapter adapter = null;
	UserPublicPageAdapter dataLoader = null;
	private ArrayList<User> pendingList = new ArrayList<User>();
	ArrayList<User> followersList = new ArrayList<User>();
	/**
	 * Stays null until something assigns it. While it is null, getFollowingIds returns null and
	 * showEmptyMessage skips its clear.
	 */
	ArrayList<User> followingUsers = null;
	ArrayList<Album> memboxList = new ArrayList<Album>();
	/**
	 * followingCount decides whether showFollowingTab sends a request or goes straight to the
	 * empty message.
	 */
	int followerCount = 0;
	int followingCount = 0;
	boolean followsYou = false;
	int shareCount = 0;
	boolean isFollowing = false;
	boolean isLoaded = false;
	/**
	 * Written only through setBlocked, which also swaps the ban button for the banned label.
	 */
	boolean isBlocked = false;
	private String fbAppId = null;
	boolean isOwnProfile = false;
	/**
	 * Chooses the result code onKeyDown returns on back: 4540 when true, RESULT_CANCELED
	 * otherwise.
	 */
	boolean isChanged = false;
	/**
	 * Values compared with currentTab in onActivityResult, both in if tests and as case labels of
	 * switch(currentTab). currentTab starts at 0, which equals modeOwn.
	 */
	private final int modeOwn = 0;
	private final int modeFollowers = 1;
	private final int modeFollowing = 2;
	private final int modeMemboxes = 3;
	int currentTab = 0;
	/**
	 * Launching intent, reused and changed by several screen launches. setClass and setClassName
	 * only change the target, so each of those screens also receives every extra from this
	 * activity's own launch.
	 */
	Intent intent = null;
	private String fbAppName = null;
	private String fbApiKey = null;
	private String fbApiSecret = null;
	private String twitterConsumerKey = null;
	private String twitterConsumerSecret = null;
	private String dropboxConsumerKey = null;
	private String dropboxConsumerSecret = null;
	private String foursquareClientId = null;
	private String foursquareClientSecret = null;
	private String appUid = null;
	private String appType = null;
	private String appPackage = null;
	private String appGalleryName = null;
	private String subject = null;
	private String body = null;
	private String subFolderName = null;
	/**
	 * Keeps the default of 1 unless the "orientation" extra is present.
	 */
	private int orientation = 1;
	private boolean showContactIcon = true;
	/**
	 * Used only on logout from settings, where it stores null for both activity keys.
	 */
	private final AlbumCache activityCache = new AlbumCache();
	/**
	 * Passed to MemboxApi as the sort order. showSharesTab shows the bottom action bar only when
	 * this is 1 and the profile is the user's own.
	 */
	int sortMode = 1;
	/**
	 * Gallery instance and class, created by initGalleryView. Both stay null if the class lookup
	 * or the constructor fails. Calls on them sit in try blocks that print the exception and carry
	 * on.
	 */
	Object galleryView = null;
	Class<?> galleryViewClass = null;
	private Constructor<?> galleryViewConstructor = null;
	boolean isLoadFailed = false;
	/**
	 * Its signUp receives the picture URL built in handleTokenResult; ProfileReloadCallback holds
	 * this activity.
	 */
	private LoginManager photoLoader = new LoginManager(new ProfileReloadCallback(this));
	/**
	 * Alias of this, used as the Context and owner for dialogs and reflective constructors, and
	 * inside the anonymous listeners below.
	 */
	final UserPublicProfileActivity activity = this;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	    {
		// Both window helpers run before super.onCreate and setContentView.
		WindowUtils.setFullscreen(activity);
		WindowUtils.requestNoTitle(activity);

		super.onCreate(savedInstanceState);
		// Kept in a field; later launches add extras to this same object.
		intent = getIntent();

		(new PreferenceLoaderThread(this)).start();

		// Must come before bindViews, because setupViews calls initGalleryView, which hands these
		// extra values to the gallery.
		readIntentExtras();

		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(getString(R.string.progress_msg));
		progressDialog.setCancelable(true);

		setContentView(R.layout.activity_profile);

		actionBar = findViewById(R.id.profile_bottom_bar);

		// Wired before validateUser, so the close button works even when validation fails and
		// onCreate returns early.
		findViewById(R.id.actionbar_btn_close).setOnClickListener(new ProfileCloseListener(this));

		// User check to open correct screen.
		loadUserFromSession();

		// On failure validateUser has already started a login, username or terms screen. bindViews
		// is then skipped and viewFlipper stays null, so neither onPostCreate nor onResume loads.
		// Result codes 1003 and 1004 in onActivityResult run bindViews and loadUserProfile
		// instead.
		if (!validateUser())
		    return;
		else
		    bindViews();
	    }

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	    {
		super.onPostCreate(savedInstanceState);

		// The profile loads here only when the "from" class is some other activity. When this
		// activity opened itself, onResume does the load instead, on every resume. With no usable
		// "from" extra, sourceClass stays null and neither path loads the profile. Neither runs
		// when onCreate's validateUser failed (viewFlipper unset): the screen it started leads
		// to the load in onActivityResult.
		if (viewFlipper != null && sourceClass != null && !sourceClass.getName().equals(UserPublicProfileActivity.class.getName()))
		    {
			// user is already set by onCreate, so this call skips the lookup. It only re-derives
			// isOwnProfile and repeats the own-profile checks before loading.
			if (!validateUser())
			    return;
			else
			    loadUserProfile();
		    }
	    }

	@Override
	protected void onDestroy()
	    {
		// The gallery's destroyWebView is invoked before super.onDestroy. Any reflective failure
		// is printed, so super.onDestroy is still reached.
		try
		    {
			if (galleryViewClass != null && galleryView != null)
			    galleryViewClass.getDeclaredMethod("destroyWebView").invoke(galleryView);
		    }
		catch (Exception e)
		    {
			e.printStackTrace();
		    }

		super.onDestroy();
	    }

	@Override
	protected void onResume()
	    {
		super.onResume();

		// Runs on every resume, including each return from a screen started for result, so in this
		// case the whole profile reloads each time.
		if (viewFlipper != null && sourceClass != null && sourceClass.getName().equals(UserPublicProfileActivity.class.getName()))
		    {
			if (!validateUser())
			    return;
			else
			    loadUserProfile();
		    }
	    }

	/**
	 * Does nothing for the user's own profile. For other profiles it acts only when the photo tab
	 * is selected and currentTab is modeOwn: it starts the StatusOwner thread and posts the
	 * message. The message stays empty unless "enable_safe_content_key" is false; a missing key
	 * counts as true.
	 */
	void loadContent(boolean photoTabSelected)
	    {
		if (!isOwnProfile)
		    {
			String message = "";
			if (!preferences.getBoolean("enable_safe_content_key", true))
			    message = getString(R.string.no_photos_safe_content_msg);

			if (photoTabSelected && currentTab == modeOwn)
			    {
				startBackgroundLoad();

				runOnUiThread(new ProfileTextUpdater(this, message));
			    }
		    }
	    }

	/**
	 * Returns false after starting a screen for result: 1003 for login, 1004 for the username edit
	 * and the terms screen. onActivityResult then finishes on cancel, or rebinds and loads on
	 * success. isOwnProfile is only ever set to true here, never cleared.
	 */
	private boolean validateUser()
	    {
		// A user cached under "userKey" takes precedence over the session user.
		if (user == null)
		    user = (SessionManager.getInstance().getCache().get("userKey") == null ? SessionManager.getInstance().getUser() : (User) SessionManager.getInstance().getCache().get("userKey"));

		if (user == null)
		    {
			Logger.debug(logTag, "No user provided as a parameter in " + "Taldetor.getSession().getSessionMap().get(USER_KEY)");

			// Show log in.
			SharingHelper.startLogin(intent, this, Integer.valueOf(1003), getClass().getName());
			return false;
		    }
		else if (user.getId().equals(SessionManager.getInstance().getUser().getId()))
		    isOwnProfile = true;

		if (isOwnProfile)
		    {
			if (!SessionManager.getInstance().getUser().isRegistered())
			    {
				Logger.debug(logTag, "User is not registered!");

				SharingHelper.startLogin(intent, this, Integer.valueOf(1003), getClass().getName());
				return false;
			    }

			// An own username starting with "player_" sends the user to the username edit screen
			// before the profile can be shown.
			if (SessionManager.getInstance().getUser().getUsername().startsWith("player_"))
			    {

				Logger.debug(logTag, "User Login name is invalid!");
				SharingHelper.startUserLoginNameEdit(intent, this, Integer.valueOf(1004));
				return false;
			    }

			// The check is skipped when there is no app user. A missing "terms_agreed" flag counts
			// as not agreed, because optBoolean defaults to false.
			if (SessionManager.getInstance().getAppUser() != null && !SessionManager.getInstance().getAppUser().getUserPrefs().optBoolean("terms_agreed", false))
			    {

				Logger.debug(logTag, "User Login name is invalid!");
				SharingHelper.startTermsOfService(intent, this, 1004);
				return false;
			    }
		    }

		return true;
	    }

	/**
	 * Loads the gallery class by name, constructs it with (Context, User) and passes each extra
	 * value through a setter. getDeclaredMethod needs the exact parameter types, hence int.class
	 * and boolean.class for the last two setters. If any lookup throws, the setters after it are
	 * skipped, but galleryView keeps the instance already built.
	 */
	@SuppressWarnings("unchecked")
	private void initGalleryView()
	    {
		try
		    {
			// Resolves the user independently of the user field; loadUserProfile later passes the
			// field's value through setCurrentUser.
			User _user = (SessionManager.getInstance().getCache().get("userKey") == null ? SessionManager.getInstance().getUser() : (User) SessionManager
			    .getInstance().getCache().get("userKey"));
			galleryViewClass = Class.forName("com.taldetor.android.gallery.activity.GalleryView");
			galleryViewConstructor = galleryViewClass.getDeclaredConstructor(new Class[]
			{ Context.class, User.class });
			galleryView = galleryViewConstructor.newInstance(activity, _user);
			galleryViewClass.getDeclaredMethod("setFbAppId", new Class[]
			{ String.class }).invoke(galleryView, fbAppId);
			galleryViewClass.getDeclaredMethod("setFbAppName", new Class[]
			{ String.class }).invoke(galleryView, fbAppName);
			galleryViewClass.getDeclaredMethod("setfApiKey", new Class[]
			{ String.class }).invoke(galleryView, fbApiKey);
			galleryViewClass.getDeclaredMethod("setfApiSecret", new Class[]
			{ String.class }).invoke(galleryView, fbApiSecret);
			galleryViewClass.getDeclaredMethod("setTwitterConsumer", new Class[]
			{ String.class }).invoke(galleryView, twitterConsumerKey);
			galleryViewClass.getDeclaredMethod("setTwitterConsumerSecret", new Class[]
			{ String.class }).invoke(galleryView, twitterConsumerSecret);
			galleryViewClass.getDeclaredMethod("setDropboxConsumerKey", new Class[]
			{ String.class }).invoke(galleryView, dropboxConsumerKey);
			galleryViewClass.getDeclaredMethod("setDropboxConsumerSecret", new Class[]
			{ String.class }).invoke(galleryView, dropboxConsumerSecret);
			galleryViewClass.getDeclaredMethod("setFoursquareClientId", new Class[]
			{ String.class }).invoke(galleryView, foursquareClientId);
			galleryViewClass.getDeclaredMethod("setFoursquareClientSecret", new Class[]
			{ String.class }).invoke(galleryView, foursquareClientSecret);
			galleryViewClass.getDeclaredMethod("setAppGalleryName", new Class[]
			{ String.class }).invoke(galleryView, appGalleryName);
			galleryViewClass.getDeclaredMethod("setSubject", new Class[]
			{ String.class }).invoke(galleryView, subject);
			galleryViewClass.getDeclaredMethod("setBody", new Class[]
			{ String.class }).invoke(galleryView, body);
			galleryViewClass.getDeclaredMethod("setSubFolderName", new Class[]
			{ String.class }).invoke(galleryView, subFolderName);
			galleryViewClass.getDeclaredMethod("setOrientation", new Class[]
			{ int.class }).invoke(galleryView, orientation);
			galleryViewClass.getDeclaredMethod("setShowContactIcon", new Class[]
			{ boolean.class }).invoke(galleryView, showContactIcon);
		    }
		catch (Exception e)
		    {
			e.printStackTrace();
		    }
	    }

	/**
	 * Adds the pages at listPage, photosPage and messagePage in that order. ViewFlipper.addView
	 * with an index accepts an index no greater than the current child count, so the order here
	 * matters.
	 */
	private void setupViews()
	    {
		ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);

		viewFlipper = new ViewFlipper(this);
		contentFrame.addView(viewFlipper);

		// Setup list view.
		listView = new ListView(this);
		// A null divider plus zero height removes the separators between list rows.
		listView.setDivider(null);
		listView.setDividerHeight(0);
		viewFlipper.addView(listView, listPage);

		// setup gallery view.
		initGalleryView();
		try
		    {
			if (galleryViewClass != null && galleryView != null)
			    {
				// The gallery's own view object becomes the photos page.
				View gView = (View) galleryViewClass.getDeclaredMethod("getView").invoke(galleryView);
				viewFlipper.addView(gView, photosPage);
			    }
		    }
		catch (Exception e)
		    {
			e.printStackTrace();
		    }

		// Setup message view.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		viewFlipper.addView(layoutInflater.inflate(R.layout.profile_message, null), messagePage);
	    }

	/**
	 * setupViews runs only when the flipper is missing, so the repeat calls from onActivityResult
	 * do not stack a second flipper. Listeners and visibilities are simply set again.
	 */
	private void bindViews()
	    {
		if (viewFlipper == null)
		    setupViews();

		actionsView = findViewById(R.id.profile_actionbar);
		actionsView.setVisibility(View.GONE);
		findViewById(R.id.btn_sort).setOnClickListener(new PublicProfileClickListener(this));
		findViewById(R.id.btn_create).setOnClickListener(new ProfileTabListener(this));
		findViewById(R.id.btn_add_membox).setOnClickListener(new CreateMemboxListener(this));

		followButton = findViewById(R.id.btn_changeFollow);

		followButton.setOnClickListener(new ProfileActionListener(this));

		// Shown only on the user's own profile, as is the settings button below.
		followButton.setVisibility(isOwnProfile ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_settings).setVisibility(isOwnProfile ? View.VISIBLE : View.GONE);

		if (isOwnProfile)
		    {
			findViewById(R.id.btn_ban).setVisibility(View.GONE);
			findViewById(R.id.btn_ban).setVisibility(View.GONE);
			findViewById(R.id.btn_back).setClickable(true);
			findViewById(R.id.btn_back).setOnClickListener(new ProfileButtonListener(this));
		    }
		else
		    {
			// On other profiles the back button is left without a listener and made unclickable.
			findViewById(R.id.btn_back).setClickable(false);
		    }

		// The add-photo button is shown only when ReflectionUtils.hasCamera returns true.
		findViewById(R.id.btn_add_photo).setVisibility(ReflectionUtils.hasCamera(this) ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_add_photo).setOnClickListener(new CameraLaunchClickListener(this));

		photosTab = findViewById(R.id.id_photosTab);
		photosTab.setOnClickListener(new FirstTabClickListener(this));

		sharesTab = findViewById(R.id.id_sharesTab);
		sharesTab.setOnClickListener(new SecondTabClickListener(this));

		followersTab = findViewById(R.id.id_followersTab);
		followersTab.setOnClickListener(new SharedTabClickListener(this));

		followingTab = findViewById(R.id.id_followingTab);
		followingTab.setOnClickListener(new MemboxTabClickListener(this));
	    }

	/**
	 * Does nothing without a user. It creates the flipper or gallery if earlier setup left them
	 * missing, sets the follow controls and the name texts, and starts the membox thread. It then
	 * sends the follow request. The dialog is shown just before that request, so
	 * ProfileLoadCallback can dismiss it.
	 */
	void loadUserProfile()
	    {
		if (user != null)
		    {
			if (viewFlipper == null)
			    setupViews();

			if (galleryViewClass == null || galleryView == null)
			    initGalleryView();

			try
			    {
				// If the gallery could not be created, this call throws and is caught here, and
				// the rest of the load still runs.
				galleryViewClass.getDeclaredMethod("setCurrentUser", new Class[]
				{ User.class }).invoke(galleryView, user);
			    }
			catch (Exception e)
			    {
				e.printStackTrace();
			    }

			if (user.getId().equals(SessionManager.getInstance().getUser().getId()))
			    isOwnProfile = true;

			// Own profile: the reload row replaces the follow controls. Other profiles: the
			// follow/unfollow toggle.
			if (isOwnProfile)
			    showFollowButtons();
			else
			    showFollowToggle();

			updateUserInfo();

			UserInfoRequest request = new UserInfoRequest(new ProfileLoadCallback(this));
			if (!isOwnProfile)
			    {
				// Only for other profiles: banUser is called with the session user, and
				// FollowStatusCallback receives the reply.
				UserInfoRequest banRequest = new UserInfoRequest(new FollowStatusCallback(this));
				banRequest.banUser(SessionManager.getInstance().getUser());
			    }

			loadUserData();

			DialogUtils.showDialog(activity, progressDialog);
			request.follow(user);
		    }
	    }

	/**
	 * Builds a popup by reflection, anchored on the view with id anchor. It adds two items, from
	 * gallery and from session, and each listener receives the popup class and instance. Any
	 * failure is printed and no popup appears.
	 */
	final void showQuickAction(int anchor)
	    {
		try
		    {
			Class<?> quickActionClass = Class.forName("net.londatiga.android.QuickAction");
			Object quickAction = quickActionClass.getDeclaredConstructor(new Class[]
			{ View.class }).newInstance(findViewById(anchor));

			ViewBinder avatarUploadBinder = new AvatarUploadClickListener(this, quickActionClass, quickAction);

			quickActionClass.getDeclaredMethod("addActionItem", new Class[]
			{ String.class, Drawable.class, ViewBinder.class }).invoke(
			    quickAction,
			    getString(R.string.avatar_from_gallery),
			    getResources().getDrawable(R.drawable.img_from_gallery_selector), avatarUploadBinder);

			ViewBinder checkLoginBinder = new CheckLoginRequest(this, quickActionClass, quickAction);

			quickActionClass.getDeclaredMethod("addActionItem", new Class[]
			{ String.class, Drawable.class, ViewBinder.class }).invoke(
			    quickAction,
			    getString(R.string.avatar_from_session),
			    getResources().getDrawable(R.drawable.img_from_session_selector), checkLoginBinder);

			// Using Reflection
			Method method = ReflectionUtils.findDeclaredMethod(quickActionClass, "show");
			method.invoke(quickAction);
		    }
		catch (Exception e)
		    {
			e.printStackTrace();
		    }
	    }

	/**
	 * Without network it only posts CacheClearRunnable and shows no dialog. Otherwise it shows the
	 * dialog and runs the client loaded by name. MemboxRetryCallback carries requestCode and is
	 * set as the client's session listener before execute.
	 */
	final void fetchFacebookUserInfo(final int requestCode)
	    {
		if (NetworkUtils.isNetworkAvailable(this))
		    {
			// getIntent returns the same object as the intent field unless setIntent replaced it.
			// The three extras below therefore stay on it for later launches.
			Intent intent = getIntent();

			intent.putExtra("fbAppId", fbAppId);
			intent.putExtra("fbToken", SessionManager.getInstance().getUser().getFacebookToken());
			intent.putExtra("method", "getUserInfo");

			DialogUtils.showDialog(activity, progressDialog);

			try
			    {
				Class<?> fbClientClass = Class.forName("com.taldetor.android.facebook.n");
				Object fbClientObject = fbClientClass.getDeclaredConstructor(new Class[]
				{ Context.class }).newInstance(activity);

				SessionListener action = new MemboxRetryCallback(this, requestCode);

				fbClientClass.getDeclaredMethod("setFbSessionListener", new Class[]
				{ SessionListener.class }).invoke(fbClientObject, action);
				fbClientClass.getDeclaredMethod("execute").invoke(fbClientObject);
			    }
			catch (Exception e)
			    {
				e.printStackTrace();
			    }
		    }
		else
		    runOnUiThread(new CacheClearRunnable(this));
	    }

	/**
	 * Ban button and banned label are kept mutually exclusive: blocked shows the label, unblocked
	 * shows the button.
	 */
	void setBlocked(boolean isBlocked)
	    {
		this.isBlocked = isBlocked;

		findViewById(R.id.btn_ban).setVisibility(this.isBlocked ? View.GONE : View.VISIBLE);

		findViewById(R.id.id_isbanned).setVisibility(this.isBlocked ? View.VISIBLE : View.GONE);
	    }

	/**
	 * Name and username are set immediately; the avatar loads on its own thread. No user means no
	 * change.
	 */
	final void updateUserInfo()
	    {
		if (user != null)
		    {
			// Update user interface.
			((TextView) findViewById(R.id.profile_name)).setText(user.getName());
			((TextView) findViewById(R.id.profile_username)).setText(user.getUsername());

			Thread avatarLoadThread = new AvatarLoadThread(this);
			avatarLoadThread.start();
		    }
	    }

	/**
	 * Loads the user data in the background.
	 */
	private void loadUserData()
	    {
		Thread loadDataThread = new MemboxLoadThread(this);
		loadDataThread.start();
	    }

	final void startBackgroundLoad()
	    {
		Thread backgroundThread = new StatusOwner(this);
		backgroundThread.start();
	    }

	/**
	 * The photos tab is shown even when the reflective reload fails; showPhotosTab also dismisses
	 * the shared dialog.
	 */
	final void reloadPhotos()
	    {
		try
		    {
			if (galleryViewClass != null && galleryView != null)
			    {
				galleryViewClass.getDeclaredMethod("loadUserPhotos").invoke(galleryView);
			    }
		    }
		catch (Exception e)
		    {

			e.printStackTrace();
		    }
		showPhotosTab();
	    }

	/**
	 * Callers that showed the progress dialog before switching to photos rely on the dismiss at
	 * the end of this method.
	 */
	void showPhotosTab()
	    {
		viewFlipper.setDisplayedChild(photosPage);
		photosTab.setBackgroundResource(R.drawable.ic_toolbar_tab_selected);
		((TextView) findViewById(R.id.id_photosTextTab)).setTextColor(getResources().getColor(R.drawable.profile_tab_selected_text));

		followersTab.setBackgroundResource(R.drawable.ic_toolbar_tab_selector);
		followingTab.setBackgroundResource(R.drawable.ic_toolbar_tab_selector);
		sharesTab.setBackgroundResource(R.drawable.ic_toolbar_tab_selector);

		actionsView.setVisibility(View.GONE);
		actionBar.setVisibility(View.GONE);

		((TextView) findViewById(R.id.id_followingTextTab)).setTextColor(getResources().getColor(R.drawable.profile_tab_not_selected));
		((TextView) findViewById(R.id.id_followersTextTab)).setTextColor(getResources().getColor(R.drawable.profile_tab_not_selected));
		((TextView) findViewById(R.id.id_sharedTextTab)).setTextColor(getResources().getColor(R.drawable.profile_tab_not_selected));

		DialogUtils.dismissDialog(activity, progressDialog);
	    }

	/**
	 * Unlike the other tabs, this one leaves the sort/create bar visible and reloads through
	 * ProfileRefreshThread each time it is shown.
	 */
	final void showSharesTab()
	    {
		// Change view flipper page.
		viewFlipper.setDisplayedChild(listPage);
		actionsView.setVisibility(View.VISIBLE);

		actionBar.setVisibility(isOwnProfile && sortMode == 1 ? View.VISIBLE : View.GONE);
		sharesTab.setBackgroundResource(R.drawable.ic_toolbar_tab_selected);
		((TextView) findViewById(R.id.id_sharedTextTab)).setTextColor(getResources().getColor(R.drawable.profile_tab_selected_text));
		photosTab.setBackgroundResource(R.drawable.ic_toolbar_tab_selector);
		((TextView) findViewById(R.id.id_photosTextTab)).setTextColor(getResources().getColor(R.drawable.profile_tab_not_selected));
		followersTab.setBackgroundResource(R.drawable.ic_toolbar_tab_selector);
		((TextView) findViewById(R.id.id_followingTextTab)).setTextColor(getResources().getColor(R.drawable.profile_tab_not_selected));
		followingTab.setBackgroundResource(R.drawable.ic_toolbar_tab_selector);
		((TextView) findViewById(R.id.id_followersTextTab)).setTextColor(getResources().getColor(R.drawable.profile_tab_not_selected));
		new ProfileRefreshThread(this).start();
	    }

	/**
	 * Blocking call whose UI updates go through runOnUiThread, so it can run on a worker thread.
	 * Any failure, including a missing count key that fails on unboxing, ends in
	 * ProfileFinishRunnable instead of updating counts.
	 */
	final void loadMemboxData()
	    {
		try
		    {
			// The user id is narrowed with intValue for MemboxApi.
			HashMap<String, Object> map = MemboxApi.getUserMemboxes2(user.getId().intValue(), sortMode);
			memboxList = (ArrayList<Album>) map.get("memboxList");
			int memboxCount = (Integer) map.get("memboxCount");
			int shareboxCount = (Integer) map.get("shareboxCount");
			runOnUiThread(new UpdateCountsRunnable(this, memboxCount, shareboxCount));
			DialogUtils.dismissDialog(activity, progressDialog);
		    }
		catch (Exception e)
		    {
			e.printStackTrace();
			runOnUiThread(new ProfileFinishRunnable(this));
		    }
	    }

	final void showFollowingTab()
	    {
		viewFlipper.setDisplayedChild(listPage);
		// The adapter gets a new empty list, not followingUsers. Clearing the old adapter first
		// makes the ListView detach it before attaching the new one.
		adapter = new UserListAdapter(this, activity, initialMode, new ArrayList<User>());
		listView.setAdapter(null);
		listView.setAdapter(adapter);

		photosTab.setBackgroundResource(R.drawable.ic_toolbar_tab_selector);
		followersTab.setBackgroundResource(R.drawable.ic_toolbar_tab_selector);
		followingTab.setBackgroundResource(R.drawable.ic_toolbar_tab_selected);
		sharesTab.setBackgroundResource(R.drawable.ic_toolbar_tab_selector);

		actionsView.setVisibility(View.GONE);
		actionBar.setVisibility(View.GONE);

		((TextView) findViewById(R.id.id_photosTextTab)).setTextColor(getResources().getColor(R.drawable.profile_tab_not_selected));
		((TextView) findViewById(R.id.id_followingTextTab)).setTextColor(getResources().getColor(R.drawable.profile_tab_selected_text));
		((TextView) findViewById(R.id.id_followersTextTab)).setTextColor(getResources().getColor(R.drawable.profile_tab_not_selected));
		((TextView) findViewById(R.id.id_sharedTextTab)).setTextColor(getResources().getColor(R.drawable.profile_tab_not_selected));

		FollowListManager request = new FollowListManager(new ProfileFollowingsCallback(this));

		// With no followed users no request is sent and the empty message is shown directly.
		if (followingCount > 0)
		    {
			DialogUtils.showDialog(activity, progressDialog);
			request.follow(user);
		    }
		else
		    showEmptyMessage();
	    }

	/**
	 * Sends no dialog, unlike the tab methods; ProfileFollowerCountCallback receives the reply.
	 */
	private void loadFollowers()
	    {
		UserInfoRequest request = new UserInfoRequest(new ProfileFollowerCountCallback(this));
		request.follow(user);
	    }

	/**
	 * For another profile the name comes from the cached "userKey" user, which must be present.
	 * For a user named NAME the text is "NAME", the list prefix, two spaces, then the second
	 * message; on one's own profile it starts with a space.
	 */
	final void showEmptyMessage()
	    {
		if (followingUsers != null)
		    followingUsers.clear();

		// Set Message.
		String prefix = "";

		if (isOwnProfile)
		    prefix = " " + getString(R.string.empty_following_message_1);
		else
		    prefix = ((User) SessionManager.getInstance().getCache().get("userKey")).getName() + " " + getString(R.string.empty_following_list_prefix);

		setStatusText(prefix + "  " + getString(R.string.empty_following_message_2));

		// Setup first button.
		Button firstButton = ((Button) findViewById(R.id.btn_reload));
		// The reload button is optional in the layout, hence the null check.
		if (firstButton != null)
		    {
			firstButton.setVisibility(View.VISIBLE);
			firstButton.setText(getString(R.string.find_friends));
			firstButton.setOnClickListener(new ProfileClickListener(this));
		    }
	    }

	/**
	 * The text is written only when switching to the message page. If that page is already
	 * showing, the new message is dropped and the old text stays.
	 */
	void setStatusText(String message)
	    {
		if (viewFlipper.getDisplayedChild() != messagePage)
		    {
			viewFlipper.setDisplayedChild(messagePage);

			if (((TextView) findViewById(R.id.status_text)) != null)
			    ((TextView) findViewById(R.id.status_text)).setText(message);
		    }
	    }

	final void showFollowersTab()
	    {
		viewFlipper.setDisplayedChild(listPage);

		photosTab.setBackgroundResource(R.drawable.ic_toolbar_tab_selector);
		followersTab.setBackgroundResource(R.drawable.ic_toolbar_tab_selected);
		followingTab.setBackgroundResource(R.drawable.ic_toolbar_tab_selector);
		sharesTab.setBackgroundResource(R.drawable.ic_toolbar_tab_selector);

		actionsView.setVisibility(View.GONE);
		actionBar.setVisibility(View.GONE);

		((TextView) findViewById(R.id.id_photosTextTab)).setTextColor(getResources().getColor(R.drawable.profile_tab_not_selected));
		((TextView) findViewById(R.id.id_followingTextTab)).setTextColor(getResources().getColor(R.drawable.profile_tab_not_selected));
		((TextView) findViewById(R.id.id_followersTextTab)).setTextColor(getResources().getColor(R.drawable.profile_tab_selected_text));
		((TextView) findViewById(R.id.id_sharedTextTab)).setTextColor(getResources().getColor(R.drawable.profile_tab_not_selected));

		// Wraps followersList itself rather than a copy; the dialog is shown before the request so
		// FollowersLoadCallback can dismiss it.
		adapter = new UserListAdapter(this, activity, initialMode, followersList);
		listView.setAdapter(null);
		listView.setAdapter(adapter);

		FollowListManager request = new FollowListManager(new FollowersLoadCallback(this));

		DialogUtils.showDialog(activity, progressDialog);
		request.follow(user);
	    }

	/**
	 * Used only for the user's own profile: hides follow controls and wires the reload row.
	 */
	private void showFollowButtons()
	    {
		// Hide follow buttons.
		findViewById(R.id.btn_follow).setVisibility(View.GONE);
		findViewById(R.id.btn_follow_row).setVisibility(View.GONE);
		findViewById(R.id.reload_row).setVisibility(View.VISIBLE);

		// Show reload button.
		((Button) findViewById(R.id.reload_row)).setOnClickListener(new ReloadClickListener(this));
	    }

	/**
	 * followingIds is null when followingUsers was never set, and an empty array when it is empty.
	 */
	final void openFindFriends()
	    {
		intent.setClass(activity, FindFriendsActivity.class);
		intent.putExtra("followingIds", getFollowingIds());

		// Start the intent.
		startActivityForResult(intent, requestFindFriends);
	    }

	/**
	 * Copies the ids of followingUsers into an int array, in list order.
	 */
	private int[] getFollowingIds()
	    {
		int[] followingIds = null;

		if (followingUsers != null)
		    {
			int resultCount = followingUsers.size();
			followingIds = new int[resultCount];

			for (int i = 0; i < resultCount; i++)
			    {
				int fixedIndex = i;
				followingIds[fixedIndex] = followingUsers.get(i).getId().intValue();
			    }
		    }

		return followingIds;
	    }

	// FOLLOW/ UNFOLLOW BUTTON
	void showFollowToggle()
	    {
		// Show follow toggle.
		if (isFollowing)
		    ((Button) findViewById(R.id.btn_follow)).setText(R.string.unfollow);
		else
		    ((Button) findViewById(R.id.btn_follow)).setText(R.string.follow);

		// The button text reflects isFollowing only at this call; code that changes isFollowing
		// must call this again to update it.
		findViewById(R.id.reload_row).setVisibility(View.GONE);
		findViewById(R.id.btn_ban).setOnClickListener(new ShowDialogClickListener(this));
		findViewById(R.id.btn_follow).setOnClickListener(new FollowClickListener(this));
	    }

	/**
	 * Reuses the intent field, so the membox screen also gets the launch extras; the result
	 * returns as requestMembox.
	 */
	final void openMemboxItems(int albumId)
	    {
		intent.setClassName(getPackageName(), MemboxItemsActivity.class.getName());
		intent.putExtra("memboxId", albumId);
		intent.putExtra("userId", user.getId());
		startActivityForResult(intent, requestMembox);
	    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	    {
		// Back always finishes with a result and returns true, so super.onKeyDown is skipped for
		// that key.
		boolean konu = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		    {
			if (isChanged)
			    setResult(4540, intent);
			else
			    setResult(RESULT_CANCELED, intent);
			finish();

			konu = true;
		    }
		else
		    konu = super.onKeyDown(keyCode, event);

		return konu;
	    }

	/**
	 * SharingHelper.validateShareIntent gets the intent before the null check. A "from" value that
	 * is not a loadable class name leaves sourceClass null.
	 */
	protected void readIntentExtras()
	    {
		// Process intent to handle passed parameters.
		Intent intent = getIntent();

		SharingHelper.validateShareIntent(intent);

		if (intent != null)
		    {
			if (intent.hasExtra("from"))
			    {
				try
				    {
					sourceClass = Class.forName(intent.getCharSequenceExtra("from").toString());
				    }
				catch (Exception e)
				    {
					e.printStackTrace();

					sourceClass = null;
				    }
			    }

			// Extra keys differ from field names, for example "fApiKey" fills fbApiKey, and they
			// must match the sender's keys exactly.
			fbAppId = intent.getStringExtra("fbAppId");
			fbAppName = intent.getStringExtra("fbAppName");
			fbApiKey = intent.getStringExtra("fApiKey");
			fbApiSecret = intent.getStringExtra("fApiSecret");
			twitterConsumerKey = intent.getStringExtra("twitterConsumer");
			twitterConsumerSecret = intent.getStringExtra("twitterConsumerSecret");

			dropboxConsumerKey = intent.getStringExtra("dropboxConsumerKey");
			dropboxConsumerSecret = intent.getStringExtra("dropboxConsumerSecret");

			foursquareClientId = intent.getStringExtra("foursquareClinetId");
			foursquareClientSecret = intent.getStringExtra("foursquareClinetSecret");

			Logger.debug(logTag, "onCreate() - fbAppName: ", fbAppName);
			Logger.debug(logTag, "onCreate() - fApiKey: ", fbApiKey);
			Logger.debug(logTag, "onCreate() - twitterConsumer: ", twitterConsumerKey);

			Logger.debug(logTag, "onCreate() - foursquareClientId: ", foursquareClientId);

			if (intent.hasExtra("appUID"))
			    {
				appUid = intent.getStringExtra("appUID");
				Logger.debug(logTag, "onCreate() - appUID: ", appUid);
			    }

			if (intent.hasExtra("appType"))
			    {
				appType = intent.getStringExtra("appType");
				Logger.debug(logTag, "onCreate() - appType: ", appType);
			    }

			if (intent.hasExtra("appPackage"))
			    {
				appPackage = intent.getStringExtra("appPackage");
				Logger.debug(logTag, "onCreate() - appPackage: ", appPackage);
			    }

			if (intent.hasExtra("appGalleryName"))
			    {
				appGalleryName = intent.getStringExtra("appGalleryName");
				Logger.debug(logTag, "onCreate() - appGalleryName:", appGalleryName);
			    }

			if (intent.hasExtra("subject"))
			    {
				subject = intent.getStringExtra("subject");
				Logger.debug(logTag, "onCreate() - subject: ", subject);
			    }

			if (intent.hasExtra("body"))
			    {
				body = intent.getStringExtra("body");
				Logger.debug(logTag, "onCreate() - body: ", body);
			    }

			if (intent.hasExtra("subFolderName"))
			    {
				subFolderName = intent.getStringExtra("subFolderName");
				Logger.debug(logTag, "onCreate() - subFolderName: ", subFolderName);
			    }

			if (intent.hasExtra("orientation"))
			    {
				// hasExtra is already true here, so the default 1 applies only when the value is
				// not an int.
				orientation = intent.getIntExtra("orientation", 1);
				Logger.debug(logTag, "onCreate() - orientation: ", Integer.valueOf(orientation));
			    }

			if (intent.hasExtra("showContactIcon"))
			    {
				showContactIcon = intent.getBooleanExtra("showContactIcon", true);
				Logger.debug(logTag, "onCreate() - showContactIcon: ", Boolean.valueOf(showContactIcon));
			    }

			if (intent.hasExtra("notificationId"))
			    {
				// Read through getExtras().getInt, which gives 0 if the value is not an int; that
				// id is then marked as read.
				int notificationId = intent.getExtras().getInt("notificationId");
				NotificationUtils.markAsRead(getApplicationContext(), notificationId);
				Logger.debug(logTag, "onCreate() - set as read notificationId: ", Integer.valueOf(notificationId));
			    }

		    }
		else
		    sourceClass = null;
	    }

	/**
	 * Checks every member of memboxList at index, with no early exit. index must be in range, or
	 * get throws.
	 */
	boolean containsItem(int index, int userId)
	    {
		boolean contains = false;
		for (AlbumMember member : (ArrayList<AlbumMember>) memboxList.get(index).getMembers())
		    {
			if (userId == member.getUserId())
			    contains = true;
		    }

		return contains;
	    }

	/**
	 * Only for other profiles; shows the dialog before the ConfigRequest so
	 * UserProfileLoadListener can dismiss it.
	 */
	final void loadFriendsList()
	    {

		if (!isOwnProfile)
		    {
			ConfigRequest request = new ConfigRequest(new UserProfileLoadListener(this));
			DialogUtils.showDialog(activity, progressDialog);
			request.load(user.getId());
		    }
	    }

	/**
	 * Its only caller is onCreate, which runs it while isOwnProfile still holds its initial false,
	 * so the else branch is the one taken there. That branch sets user before validateUser runs,
	 * which then skips its own lookup.
	 */
	private void loadUserFromSession()
	    {
		UserInfoRequest request = new UserInfoRequest(new FollowersLoadListener(this));

		if (isOwnProfile)
		    isLoadFailed = false;
		else
		    {
			if (user == null)
			    user = (SessionManager.getInstance().getCache().get("userKey") == null ? SessionManager.getInstance().getUser() : (User) SessionManager.getInstance()
				.getCache().get("userKey"));

			request.banUser(user);

		    }
	    }

	/**
	 * setFlags replaces any flags already on the reused intent with this single one.
	 */
	final void openProfileSettings()
	    {
		intent.setClass(activity, ProfileSettingsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

		startActivityForResult(intent, requestProfileSettings);
	    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	    {
		addMenuItems(menu);

		return true;
	    }

	/**
	 * Clearing and rebuilding each time the menu opens keeps the items in step with isOwnProfile
	 * and sourceClass.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	    {
		menu.clear();

		addMenuItems(menu);

		return super.onPrepareOptionsMenu(menu);
	    }

	/**
	 * Item ids 0 to 3 map to the cases in onOptionsItemSelected. Own profile: settings and logout.
	 * Another profile opened from a different class: go-to-own, logout and content safety.
	 */
	private void addMenuItems(Menu menu)
	    {
		// Add Settings option.
		if (isOwnProfile)
		    menu.add(0, 0, 0, getResources().getString(R.string.profile_menu_settings)).setIcon(android.R.drawable.ic_menu_manage);

		if (!isOwnProfile)
		    {
			if (sourceClass == null || !sourceClass.getName().equals(UserPublicProfileActivity.class.getName()))
			    menu.add(0, 1, 0, getResources().getString(R.string.profile_go_own)).setIcon(R.drawable.ic_launch_profile);
		    }

		menu.add(0, 2, 0, getResources().getString(R.string.profile_menu_logout)).setIcon(R.drawable.ic_menu_close);
		// Add content safety option for other profiles
		if (!isOwnProfile)
		    menu.add(0, 3, 0, getResources().getString(R.string.safe_c)).setIcon(android.R.drawable.ic_menu_manage);

	    }

	/**
	 * Returns the super result even after handling an item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	    {
		// Handle menu options.
		switch (item.getItemId())
		    {
			case 0:
				openProfileSettings();
				break;

			case 1:
				// Launch own profile page.
				SessionManager.getInstance().getCache().put("userKey", SessionManager.getInstance().getUser());
				intent.setClass(activity, UserPublicProfileActivity.class);

				startActivityForResult(intent, 1);
				break;

			case 2:

				// Uses managed dialog id 0, the logout confirmation built in onCreateDialog.
				showDialog(0);
				break;

			case 3:
				Intent contentPreferencesIntent = new Intent();
				contentPreferencesIntent.setClassName(getPackageName(), "com.taldetor.android.preference.ContentPreferencesActivity");
				// The result returns as 1000: OK posts ProfileProgressRunnableSecond, cancel posts
				// ProfileProgressRunnable.
				startActivityForResult(contentPreferencesIntent, 1000);

				break;

			default:
				break;
		    }

		return super.onOptionsItemSelected(item);
	    }

	/**
	 * Managed dialogs are built once per id and reused by showDialog. The ban message therefore
	 * keeps the USERNAME value from its first creation.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	    {
		Dialog dialog;
		switch (id)
		    {
			case 0:
				dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.logout_conf_title))
				    .setMessage(getString(R.string.logout_conf_msg))
				    .setNegativeButton(getResources().getString(R.string.cancel), new ProfileCancelDialogListener(this))
				    .setPositiveButton(getResources().getString(R.string.exit), new ProfileConfirmDialogListener(this)).create();
				break;

			case 1:
				dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.ban_conf_title))
				    .setMessage(getString(R.string.ban_conf_msg).replace("USERNAME", user.getUsername()))
				    .setNegativeButton(getResources().getString(R.string.cancel), new ProfileCancelDialogListener(this))
				    .setPositiveButton(getResources().getString(R.string.ban), new DialogInterface.OnClickListener()
					{
					    public void onClick(DialogInterface dialog, int which)
						{
						    banUser();
						}
					}).create();
				break;

			default:
				dialog = super.onCreateDialog(id);
				break;
		    }
		return dialog;
	    }

	/**
	 * Logs out after the confirmation of dialog 0 and hands the log-out to the caller, as the
	 * settings screen does.
	 */
	final void confirmAction()
	    {
		// The dialog is dismissed before logout. The "logout" extra is the same one
		// onActivityResult checks for requestProfileSettings. On error the session is left as it
		// was.
		DialogUtils.showDialog(activity, progressDialog);
		new UserRefreshTask(new ResponseListener()
		    {
			public void onSuccess(RequestResult result)
			    {
				DialogUtils.dismissDialog(activity, progressDialog);
				SessionManager.getInstance().logout();
				setResult(RESULT_OK, new Intent().putExtra("logout", true));
				finish();
			    }

			public void onError(RequestResult result, Exception e)
			    {
				DialogUtils.dismissDialog(activity, progressDialog);
				SharingHelper.showInfoDialog(activity);
			    }
		    }).refresh();
	    }

	/**
	 * Bans the shown user (dialog 1, the ban button): they can no longer see or follow this
	 * user's profile.
	 */
	private void banUser()
	    {
		// On success setBlocked(true) swaps the ban button for the banned label; on error only an
		// info dialog appears and the state is unchanged.
		DialogUtils.showDialog(activity, progressDialog);
		new UserInfoRequest(new ResponseListener()
		    {
			public void onSuccess(RequestResult result)
			    {
				DialogUtils.dismissDialog(activity, progressDialog);
				setBlocked(true);
			    }

			public void onError(RequestResult result, Exception e)
			    {
				DialogUtils.dismissDialog(activity, progressDialog);
				SharingHelper.showInfoDialog(activity);
			    }
		    }).ban(user);
	    }

	/**
	 * Two independent steps: a new-token invite, then a picture sign-up when resultCode is
	 * requestFacebookToken. When the first step runs it sets the stored token to null, so the
	 * second step then finds no token and skips.
	 */
	void handleTokenResult(Intent data, int resultCode)
	    {
		if (data.getBooleanExtra("newToken", false))
		    {
			String userId = data.getStringExtra("userId");
			String userName = data.getStringExtra("userName");
			String userProfileUrl = data.getStringExtra("userProfileUrl");
			String userEmail = data.getStringExtra("userEmail");
			String accessToken = data.getStringExtra("accessToken");

			if (SessionManager.getInstance().hasSession() && SessionManager.getInstance().getUser().isRegistered())
			    {
				UserConnectionHandler request = new UserConnectionHandler(new ProfileRequestCallback(this, resultCode));
				SessionManager.getInstance().getUser().setFacebookToken(null);

				request.sendInvite(userId, userName, userEmail, userProfileUrl, accessToken);

			    }
		    }

		if (resultCode == requestFacebookToken)
		    {
			if (SessionManager.getInstance().getUser().getFacebookToken() != null)
			    {
				String userId = data.getStringExtra("userId");
				// The userId and the current time go into a picture URL, so the URL differs on
				// every call.
				String imageURL = "http://graph.facebook.com/" + userId + "/picture?t=" + System.currentTimeMillis();
				photoLoader.signUp(imageURL);
			    }
		    }
	    }

	/**
	 * Changes the launching intent itself: it adds the category, target and extras, then starts
	 * it. The upload returns as requestGalleryUpload.
	 */
	private void openGalleryUpload(String path)
	    {
		Intent newIntent = getIntent();
		newIntent.addCategory(Intent.CATEGORY_DEFAULT);
		newIntent.setClassName(getPackageName(), "com.taldetor.android.gallery.activity.GalleryUploadActivity");
		newIntent.putExtra("picsInGalleryCategory", "camera");
		newIntent.putExtra("path", path);
		newIntent.putExtra("fbToken", SessionManager.getInstance().getUser().getFacebookToken());
		newIntent.putExtra("appGalleryName", appGalleryName);
		newIntent.putExtra("fbAppId", fbAppId);
		newIntent.putExtra("fbAppName", fbAppName);
		newIntent.putExtra("fApiKey", fbApiKey);
		newIntent.putExtra("fApiSecret", fbApiSecret);
		newIntent.putExtra("twitterConsumer", twitterConsumerKey);
		newIntent.putExtra("twitterConsumerSecret", twitterConsumerSecret);

		startActivityForResult(newIntent, requestGalleryUpload);
	    }

	/**
	 * Uses a new Intent, so no launch extras carry over. The edited image returns through
	 * requestEditor, whose "path" goes on to openGalleryUpload.
	 */
	private void openEditor(String path, final HashMap bufferData)
	    {
		final Intent intent = new Intent();
		intent.setClassName(getPackageName(), "com.renlenex.effects.activity.EditorActivity");
		intent.putExtra("image_path", path);
		intent.putExtra("bufferData", bufferData);
		intent.putExtra("maxSize", 1024);
		intent.putExtra("isReturn", true);
		startActivityForResult(intent, requestEditor);
	    }

	/**
	 * Three stages: RESULT_OK by request code, RESULT_CANCELED by request code, then result code
	 * 4540 by currentTab. Since 4540 is neither OK nor CANCELED, the last stage runs alone.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data)
	    {
		super.onActivityResult(requestCode, resultCode, data);

		// handle results.
		if (resultCode == RESULT_OK)
		    {
			switch (requestCode)
			    {
				case requestProfileSettings:
					if (data != null && data.getBooleanExtra("logout", false))
					    {
						// Logout clears both stored activity lists, the feature items and both
						// call timestamps, then passes the same data back to this activity's
						// caller.
						activityCache.save((Context) activity, "si_activities", (JSONArray) null);
						activityCache.save((Context) activity, "si_fb_activities", (JSONArray) null);

						FeatureFlags.setItems(new JSONArray());

						preferences.edit().putLong("last_fb_activities_call", 0L).commit();
						preferences.edit().putLong("last_activities_call", 0L).commit();

						setResult(RESULT_OK, data);
						finish();
					    }
					else
					    {

						// Settings is reachable only from the own-profile menu, so the session
						// user is the profile to refresh.
						user = SessionManager.getInstance().getUser();
						updateUserInfo();
					    }
					break;

				case requestFinish:
					finish();
					break;

				case requestMembox:
				case requestMemboxDelete:
					// Memboxes reload only when currentTab is modeFollowers.
					if (currentTab == modeFollowers)
					    {
						DialogUtils.showDialog(activity, progressDialog);
						new ProfileLoadThread(this).start();
					    }
					break;

				case requestGalleryUpload:
					if (currentTab == modeOwn)
					    {
						startBackgroundLoad();
						reloadPhotos();
					    }
					break;

				case requestFindFriends:
					if (currentTab == modeFollowing)
					    showFollowersTab();
					else
					    loadFollowers();
					break;

				case requestGalleryPick:
					user = SessionManager.getInstance().getUser();
					SessionManager.getInstance().getCache().put("userKey", user);

					updateUserInfo();
					break;

				case requestEditor:
					// Assumes data is non-null; a null "path" skips the upload.
					Bundle extras = data.getExtras();
					String path = extras.getString("path");
					if (path != null)
					    openGalleryUpload(path);
					break;

				// Login done: caches the session user and runs the bindViews and load steps that
				// onCreate skipped.
				case 1003:
					user = SessionManager.getInstance().getUser();
					SessionManager.getInstance().getCache().put("userKey", user);

					bindViews();
					loadUserProfile();
					break;

				// Same handling after the username edit or the terms screen, which share this
				// code.
				case 1004:
					user = SessionManager.getInstance().getUser();
					SessionManager.getInstance().getCache().put("userKey", user);

					bindViews();
					loadUserProfile();
					break;

				case 1000:
					runOnUiThread(new ProfileProgressRunnableSecond(this));
					break;

				case 4540:
					if (data != null)
					    {
						openGalleryUpload(data.getExtras().getString("path"));
					    }
					break;

				case 4544:
					HashMap<String, Object> bufferData = null;
					// Starts the photo screen without a result; bufferData is null when the extra
					// is absent.
					final int type = data.getExtras().getInt("type");
					final String dialogPath = data.getExtras().getString("path");
					if (data.hasExtra("bufferData"))
					    {
						bufferData = (HashMap<String, Object>) data.getSerializableExtra("bufferData");
					    }

					Intent intent = new Intent();
					intent.setClassName(getPackageName(), "com.taldetor.android.photo.MainActivity");
					intent.putExtra("path", dialogPath);
					intent.putExtra("bufferData", bufferData);
					intent.putExtra("type", type);
					intent.putExtra("comingFrom", 0);
					startActivity(intent);
					break;

				case 4545:
					final String editorPath = data.getExtras().getString("path");
					HashMap<String, Object> editorBufferData = null;
					if (data.hasExtra("bufferData"))
					    {
						editorBufferData = (HashMap<String, Object>) data.getSerializableExtra("bufferData");
					    }
					openEditor(editorPath, editorBufferData);
					break;

				default:
					break;
			    }

		    }
		else if (resultCode == RESULT_CANCELED)
		    {
			switch (requestCode)
			    {
				case requestProfileSettings:
					updateUserInfo();
					break;

				case requestGalleryUpload:
					if (currentTab == modeOwn)
					    {
						startBackgroundLoad();
						reloadPhotos();
					    }
					break;

				// Cancelling login or the username/terms screen closes the profile, since it
				// cannot be shown.
				case 1003:
					finish();
					break;

				case 1004:
					finish();
					break;

				case 1000:
					runOnUiThread(new ProfileProgressRunnable(this));
					break;

				default:
					break;
			    }
		    }

		// Any child returning 4540 lands here. For example, an own profile opened from menu item 1
		// returns 4540 on back when its isChanged is true.
		if (resultCode == 4540)
		    {
			switch (currentTab)
			    {
				case modeOwn:
					DialogUtils.showDialog(activity, progressDialog);
					startBackgroundLoad();
					runOnUiThread(new ProfileRefreshRunnable(this));
					try
					    {
						if (galleryViewClass != null && galleryView != null)
						    {
							galleryViewClass.getDeclaredMethod("refreshPhotosCount").invoke(galleryView);
						    }
					    }
					catch (Exception e)
					    {

						e.printStackTrace();
					    }

					break;

				case modeFollowers:
					DialogUtils.showDialog(activity, progressDialog);
					// The dialog closes right after the thread starts, not when the load finishes.
					loadUserData();
					DialogUtils.dismissDialog(activity, progressDialog);
					break;

				case modeFollowing:
					showFollowersTab();
					break;

				case modeMemboxes:
					showFollowingTab();
					break;
			    }
		    }
	    }

	/**
	 * FragmentActionsListener callbacks left empty here; only the progress and error methods at
	 * the end act.
	 */
	@Override
	public void onPhotoSelected(String which, boolean addPlus, String[] items, String[] itemIds, int listId)
	    {

	    }

	@Override
	public void onActionResult(int id)
	    {

	    }

	@Override
	public void onError(int id)
	    {

	    }

	@Override
	public void onIgnored(int id)
	    {

	    }

	@Override
	public void refreshActivity()
	    {

	    }

	@Override
	public void onContentChanged()
	    {

	    }

	@Override
	public void onFragmentAction(int requestCode)
	    {

	    }

	/**
	 * The arguments are ignored; only the shared dialog is shown.
	 */
	@Override
	public void showProgressDialog(String where, String item, boolean addPlus)
	    {
		DialogUtils.showDialog(activity, progressDialog);
	    }

	@Override
	public void hideProgressDialog()
	    {
		DialogUtils.dismissDialog(activity, progressDialog);
	    }

	@Override
	public void showError()
	    {
		// Posted to the UI thread, so callers on worker threads can use it.
		runOnUiThread(new ProfileErrorDialogRunnable(this));
	    }
    }
