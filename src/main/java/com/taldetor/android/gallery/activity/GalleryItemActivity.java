/*
 * Shows one gallery item on a full-screen screen. It reads the item id from the launching intent
 * and wires up its views in onCreate. onPostCreate then starts a worker thread behind a progress
 * dialog, and the views are filled by runnables posted back with runOnUiThread. Clicks all arrive
 * in one onClick that dispatches on view id. Several actions first pass a login gate: a logged-out
 * user is sent to the login screen, and a username starting with "player_" is sent to the
 * login-name editor. Networked actions show a progress dialog and start a helper thread; these
 * share the fields item, itemId, progressDialog, canEdit and blocked. Child screens report back
 * through onActivityResult by request code, and dialogs are built on demand in onCreateDialog.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;
import com.taldetor.android.api.model.UserLocation;

import garteto.util.AnalyticsTracker;
import garteto.util.DialogUtils;
import garteto.util.FileSaver;
import garteto.util.NetworkUtils;
import garteto.util.ReflectionUtils;
import garteto.util.ToastUtils;
import garteto.config.ImageTags;
import garteto.exception.CodedException;
import garteto.model.Album;
import garteto.model.Comment;
import garteto.model.Photo;
import garteto.model.Rate;
import garteto.model.UserProfile;
import garteto.membox.GalleryApi;
import garteto.membox.MemboxApi;
import garteto.request.ConfigRequest;
import garteto.request.SessionManager;
import garteto.request.SessionState;
import garteto.request.UserInfoRequest;
import garteto.sharing.SharingHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and for the five reason buttons of the report
 * dialog, so every such click goes through the id checks in onClick.
 */
public class GalleryItemActivity extends Activity implements View.OnClickListener, ImageTags {

	/**
	 * The trailing " - " separates the class name from the message in every log line that uses
	 * this tag.
	 */
	public static final String LOG_TAG = GalleryItemActivity.class.getSimpleName() + " - ";

	// UI
	
	TextView titleView = null;
	TextView authorView = null;
	WebView descriptionWebView = null;
	TextView viewsView = null;
	TextView likesView = null;
	TextView commentsView = null;
	
	private RelativeLayout likeLayout = null;
	private ImageView likeIcon = null;
	TextView likeLabel = null;

	RelativeLayout shareLayout = null;
	
	RelativeLayout editLayout = null;
	
	TextView reportView = null;
	
	LinearLayout memboxesContainer = null;
	
	private Button deleteButton = null;
	private Button addToMemboxButton = null;
	
	private LinearLayout tagsLayout = null;

	WebView detailsWebView = null;
	TextView userNameView = null;
	TextView userDetailView = null;
	TextView userLocationView = null;
	
	LinearLayout commentsLayout = null;
	
	LinearLayout tagsPanel = null;
	
	boolean flag = false;

	/**
	 * Chooses the "Hide " or "Show " prefix of the membox header label in showMemboxes.
	 */
	boolean memboxesVisible = false;
	
	View locationRow = null;
	TextView locationView = null;
	
	/**
	 * Starts empty, so pressing send before typing anything takes the blank-text branch of
	 * postComment.
	 */
	String commentText = "";
	EditText commentEdit = null;
	private Button sendButton = null;
	
	
	private String currentCategory = null;
	
	ProgressDialog progressDialog = null;
	
	
	/**
	 * Required: readIntentExtras throws when the launching intent has no "itemId" extra. The id is
	 * also passed on to the share, edit and add-to-membox screens.
	 */
	int itemId;
	
	int pendingCommentId;
	
	/**
	 * Null until GalleryApi.getItem2 succeeds. showTags, showLocation, showMemboxes and
	 * reloadLists(false) check for null, but most other methods dereference it and depend on a
	 * finished load.
	 */
	Photo item = null;
	
	/**
	 * In createCommentView it decides whether each comment gets a delete button. In onClick's
	 * share branch, when the item is loaded and this is false, the item is shared without any
	 * login check.
	 */
	boolean canEdit = false;
	/**
	 * Read by checkBlocked, which every blocked-aware action calls before doing anything.
	 */
	boolean blocked = false;
	boolean isFollowing = false;
	boolean isLikesExpanded = false;
	int rating = 0;
	int visibility = 0;

	Button followButton = null;
	TextView statusText = null;
	
	/**
	 * Set only when the edit screen returns RESULT_OK; the back key then finishes with result 4540
	 * instead of RESULT_CANCELED.
	 */
	private boolean itemEdited = false;
	
	Comment pendingComment = null;
	
	// gets window width in pixels
	int screenWidth = 0;
	
	boolean initialized = false;

	private final String pageUrl = "file:///android_asset/html/gallery_item_image.html";
	
	/**
	 * Order matters here: window features must be requested before setContentView.
	 * readIntentExtras also runs before the layout is inflated, so a missing item id fails before
	 * any view work is done.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		FileSaver.checkSpace(getApplicationContext(), 10L);
	
		readIntentExtras();
		
		setContentView(2130903136);
		
		AnalyticsTracker.getInstance(this).trackPageView("/gallery_item");
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Width of the default display in pixels, captured once when the screen is created.
		screenWidth = metrics.widthPixels;

		locationRow = findViewById(2131493375);
		locationView = (TextView) findViewById(2131493361);

		titleView = (TextView) findViewById(2131493371);
		authorView = (TextView) findViewById(2131493383);
		descriptionWebView = (WebView) findViewById(2131493372);
		// Enables JavaScript and exposes a GalleryItemJsBridge to page scripts under the name
		// "obj", so the description page can call back into this screen.
		descriptionWebView.getSettings().setJavaScriptEnabled(true);
		descriptionWebView.addJavascriptInterface(new GalleryItemJsBridge(this), "obj");

		// History, form data and cache are cleared and caching is switched off, so each visit
		// fetches the item page fresh rather than showing a stale image.
		descriptionWebView.clearHistory();
		descriptionWebView.clearFormData();
		descriptionWebView.clearCache(true);
		descriptionWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// The camera button is shown only when ReflectionUtils.hasCamera reports a camera; its
		// click listener is attached either way.
		findViewById(2131493369).setVisibility(ReflectionUtils.hasCamera(this) ? View.VISIBLE : View.GONE);
		findViewById(2131493369).setOnClickListener(new OpenCameraClickListener(this));
		
		viewsView = (TextView) findViewById(2131493378);
		likesView = (TextView) findViewById(2131493379);
		commentsView = (TextView) findViewById(2131493380);
		
		likeLayout = (RelativeLayout) findViewById(2131493384);
		likeIcon = (ImageView) findViewById(2131493385);
		likeLabel = (TextView) findViewById(2131493386);
		likeLayout.setOnClickListener(this);
		
		shareLayout = (RelativeLayout) findViewById(2131493387);
		shareLayout.setOnClickListener(this);
		
		editLayout = (RelativeLayout) findViewById(2131493389);
		editLayout.setOnClickListener(this);
		
		reportView = (TextView) findViewById(2131493393);
		// The report link and the membox, comments and tags areas start hidden until data arrives.
		reportView.setVisibility(View.GONE);
		reportView.setOnClickListener(this);
		
		memboxesContainer = (LinearLayout) findViewById(2131493390);
		memboxesContainer.setVisibility(View.GONE);

		deleteButton = (Button) findViewById(2131493391);
		deleteButton.setOnClickListener(this);
		
		addToMemboxButton = (Button) findViewById(2131493392);
		addToMemboxButton.setOnClickListener(this);

		tagsLayout = (LinearLayout) findViewById(2131493394);
		tagsLayout.setOnClickListener(new GuardedClickListener(this));
		
		detailsWebView = (WebView) findViewById(2131493395);
		detailsWebView.getSettings().setJavaScriptEnabled(true);
		userNameView = (TextView) findViewById(2131493396);
		userDetailView = (TextView) findViewById(2131493397);
		userLocationView = (TextView) findViewById(2131493398);
		
		commentsLayout = (LinearLayout) findViewById(2131493405);
		commentsLayout .setVisibility(View.GONE);
		
		tagsPanel = (LinearLayout) findViewById(2131493410);
		tagsPanel.setVisibility(View.GONE);
		
		commentEdit = (EditText) findViewById(2131493411);
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
		
		sendButton = (Button) findViewById(2131493412);
		sendButton.setOnClickListener(this);

		followButton = (Button) findViewById(2131493399);
		statusText = (TextView) findViewById(R.id.gallery_member);
		
		findViewById(2131492868).setOnClickListener(new GalleryItemCloseClickListener(this));
		
	}

	/**
	 * Runs after onCreate has built the views. It shows a placeholder page and then loads the
	 * item, unless there is no network, in which case only the network error is shown.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceStatez) {
		
		super.onPostCreate(savedInstanceStatez);
		
		// about:blank is loaded first, so the WebView is emptied before the placeholder markup
		// replaces it.
		descriptionWebView.loadUrl("about:blank");
		descriptionWebView.loadData("<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" /></head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\"><div id=\"image_div\" style=\"min-height:200px;height: auto !important;\">Loading image...</div></body></html>", "text/html", "utf-8");

		if (!NetworkUtils.isNetworkAvailable(this)) {
			showNetworkError();
		}
		else {
			// The dialog is indeterminate and cancelable. FinishOnCancelListener handles a cancel,
			// so backing out during the first load goes through that listener.
			progressDialog = ProgressDialog.show(GalleryItemActivity.this, "", getString(2131231180), true, true, new FinishOnCancelListener(this));
			new GalleryItemLoadThread(this).start();
		}
	}
	
	/**
	 * Converts the owner's JSON into a User and sends a banUser request, with
	 * UserFollowCheckListener as its callback. A JSON failure is only printed. It needs item
	 * loaded, so it is called right after getItem2 succeeds.
	 */
	private void uploadUser(){
		
		UserInfoRequest userInfoRequest = new UserInfoRequest(new UserFollowCheckListener(this));
		try {
			userInfoRequest.banUser(new User(item.getOwner().toJson()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * When blocked, it shows a toast made of two strings joined by a space. USERNAME is replaced
	 * by the owner's display name, or by a fallback string when there is no owner. It returns the
	 * flag, so callers wrap their action in if(!checkBlocked()).
	 */
	final boolean checkBlocked() {
		if(blocked) {
			String msg = getString(2131231305);
			msg += " ";
			msg += getString(2131231303).replace("USERNAME", item.getOwner() != null ?item.getOwner().getDisplayName():getString(2131231304) );
			ToastUtils.showToast(this, msg); 
		}
		return blocked;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		addMenuItems(menu);

		return true;
	}

	/**
	 * The menu is cleared before items are re-added. onCreateOptionsMenu has already added the
	 * same three items, and without the clear they would pile up each time the menu is prepared.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		
		addMenuItems(menu);
		
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Item ids 0, 1 and 2 are the cases handled in onOptionsItemSelected. The first item is in
	 * group 0 and the other two are in group 1.
	 */
	private void addMenuItems(Menu menu) {
		menu.add(0, 0, 0, getResources().getString(2131231060)).setIcon(2130837778);
		menu.add(1, 1, 0, getResources().getString(2131231061)).setIcon(2130837781);
		menu.add(1, 2, 0, getResources().getString(2131231062)).setIcon(2130837777);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0: {
				SharingHelper.openUserProfile(this, null, false);
				break;
			}
			case 1: {
				SharingHelper.openTerms(this);
				break;
			}
			case 2: {
				SharingHelper.openPrivacy(this);
				break;
			}
		}
		return true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		FileSaver.checkSpace(getApplicationContext(), 10L);
	}

	/**
	 * Joins place, city and country with commas, and adds a comma only after something has been
	 * written. Example: place null, city "Oslo", country "Norway" gives "Oslo,Norway". Place
	 * "Cafe", city "", country "France" gives "Cafe,France". A null loc gives "".
	 */
	private String formatLocation(UserLocation loc){
		
		if(loc == null)
			return "";
		
		String locationStr = "";
		if(loc.getPlace() != null)
			locationStr += loc.getPlace();
		
		String comm = locationStr.equals("")?"":",";
		if(loc.getCity() != null && !loc.getCity().equals("")){
			locationStr += comm+loc.getCity();
			comm = ",";
		}
		
		if(loc.getCountry() != null)
			locationStr += comm+loc.getCountry();

		return locationStr;
	}
	
	/**
	 * True only when both longitude and latitude are present as non-empty strings. Only then does
	 * the location row become clickable and open a search.
	 */
	private boolean hasLocation(UserLocation loc){
		
		if(loc == null)
			return false;
		
		return loc.getLongitude() != null && !loc.getLongitude().equals("") && loc.getLatitude() != null && !loc.getLatitude().equals("");
	}
	
	/**
	 * Fetches the item with GalleryApi.getItem2, sends the owner request through uploadUser, then
	 * posts ItemDetailsUpdateRunnable to fill the views on the UI thread.
	 */
	final void loadGalleryItem() {

		Logger.debug(LOG_TAG, new Object[] { "loadGalleryItem() - " });

		try {
			item = GalleryApi.getItem2(itemId, true, true, true, true);

			uploadUser();
			
			GalleryItemActivity.this.runOnUiThread(new ItemDetailsUpdateRunnable(this));

		} catch(CodedException e) {
			// Any load failure closes the progress dialog before posting the toast-and-finish
			// step.
			e.printStackTrace();
			DialogUtils.dismissDialog(GalleryItemActivity.this, progressDialog);			
			runOnUiThread(new ToastAndFinishRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtils.dismissDialog(GalleryItemActivity.this, progressDialog);
			runOnUiThread(new ToastAndFinishRunnable(this));
		}

	}

	/**
	 * Unlike loadGalleryItem, only a CodedException closes the screen here. Any other exception is
	 * just printed. Because item is assigned only after getItem2 returns, a failed reload leaves
	 * the previous item in place.
	 */
	final void reloadGalleryItem() {

		Logger.debug(LOG_TAG, new Object[] { "reloadGalleryItem() - " });

		try {

			item = GalleryApi.getItem2(itemId, true, true, true, true);
			
			runOnUiThread(new PopulateItemInfoRunnable(this));
			
		} catch(CodedException e) {
			e.printStackTrace();
			DialogUtils.dismissDialog(GalleryItemActivity.this, progressDialog);			
			runOnUiThread(new FinishWithErrorRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Dispatches on the clicked view's id. The location row, the report-reason buttons and the
	 * share button for non-editable items skip the login gate; the other actions check login
	 * first.
	 */
	@Override
	public void onClick(View view) {
		// The location search runs only on SDK levels above 4, and only when the item's location
		// has both coordinates.
		if(view.getId() == 2131493375){
			if(ReflectionUtils.getSdkInt() > 4) {
				UserLocation loc = null;
				try {
					loc = item.getLocation()!=null?new UserLocation(item.getLocation()):null;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if(hasLocation(loc)){
					// Reuses this activity's own intent object, so its extras such as itemId
					// travel along and the changes stay on getIntent(). The city becomes the
					// search text.
					Intent intent = getIntent();
					intent.setClass(this, GalleryFragmentActivity.class);
					intent.putExtra("directSearch", true);
					intent.putExtra("searchText", loc.getCity());
					startActivity(intent);
				}
			}
			else {
				Log.d(LOG_TAG,"Your phone does not support location detection!  Use GPS detection!");
			}
		}
		else if(view.getId() == 2131493384) {
			// Same gate as in showLoginIfNeeded: not logged in goes to requireLogin, a "player_"
			// username goes to openLoginNameEdit, and only otherwise does the action run.
			if (SessionManager.getInstance().getUser().isLoggedIn()) {
				if(SessionManager.getInstance().getUser().getUsername().startsWith("player_")){
					Logger.debug(LOG_TAG, "Login name needs editing!");
					openLoginNameEdit();
				}
				else
					likeItem();
			} else {
				requireLogin();
			}
		}
		else if(view.getId() == 2131493387) {
			// Viewers of an item they cannot edit get the share screen. When canEdit is true or
			// item is still null, the button falls through to the login gate and then
			// favoriteItem.
			if(item != null && !canEdit){
				shareItem();
			}
			else if (SessionManager.getInstance().getUser().isLoggedIn()) {
				if(SessionManager.getInstance().getUser().getUsername().startsWith("player_")){
					Logger.debug(LOG_TAG, "Login name needs editing!");
					openLoginNameEdit();
				}
				else
					favoriteItem();
			} else {
				requireLogin();
			}
		}
		else if(view.getId() == 2131493389) {
			if (SessionManager.getInstance().getUser().isLoggedIn()) {
				if(SessionManager.getInstance().getUser().getUsername().startsWith("player_")){
					Logger.debug(LOG_TAG, "Login name needs editing!");
					openLoginNameEdit();
				}
				else
					editItem();
			} else {
				requireLogin();
			}
		}
		else if(view.getId() == 2131493393) {
			if (SessionManager.getInstance().getUser().isLoggedIn()) {
				if(SessionManager.getInstance().getUser().getUsername().startsWith("player_")){
					Logger.debug(LOG_TAG, "Login name needs editing!");
					openLoginNameEdit();
				}
				else
					showReportDialog();
			} else {
				requireLogin();
			}
		}
		else if(view.getId() == 2131493391) {
			if (SessionManager.getInstance().getUser().isLoggedIn()) {
				if(SessionManager.getInstance().getUser().getUsername().startsWith("player_")){
					Logger.debug(LOG_TAG, "Login name needs editing!");
					openLoginNameEdit();
				}
				else
					showDialog(1212);
			} else {
				requireLogin();
			}
		}
		else if(view.getId() == 2131493392) {
			if (SessionManager.getInstance().getUser().isLoggedIn()) {
				if(SessionManager.getInstance().getUser().getUsername().startsWith("player_")){
					Logger.debug(LOG_TAG, "Login name needs editing!");
					openLoginNameEdit();
				}
				else
					addToMembox();
			} else {
				requireLogin();
			}
		}
		else if(view.getId() == 2131493412) {
			if (SessionManager.getInstance().getUser().isLoggedIn()) {
				if(SessionManager.getInstance().getUser().getUsername().startsWith("player_")){
					Logger.debug(LOG_TAG, "Login name needs editing!");
					openLoginNameEdit();
				}
				else
					postComment();
			} else {
				requireLogin();
			}
		}
		else if(view.getId() == 2131493480) {
			reportItem(String.valueOf(1));
			dismissDialog(1213);
		}
		else if(view.getId() == 2131493481) {
			reportItem(String.valueOf(2));
			dismissDialog(1213);
		}
		else if(view.getId() == 2131493482) {
			reportItem(String.valueOf(3));
			dismissDialog(1213);
		}
		else if(view.getId() == 2131493483) {
			reportItem(String.valueOf(4));
			dismissDialog(1213);
		}
		else if(view.getId() == 2131493484) {
			reportItem(String.valueOf(5));
			dismissDialog(1213);
		}
	}
	
	private void showReportDialog() {
		if(!checkBlocked())
			showDialog(1213);
	}

	/**
	 * Reuses this activity's intent, retargets it at the login activity by class name, and starts
	 * it with CLEAR_TOP | SINGLE_TOP for request 4538. onActivityResult has no case for 4538. With
	 * no network only the error is shown.
	 */
	private void requireLogin() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			Intent intent = getIntent();
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setClassName(getPackageName(), "com.taldetor.android.api.activity.LoginFragmentActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 4538);
		} else {
			showNetworkError();
		}
	}
	
	/**
	 * Shows the shared progress dialog and fetches the memboxes containing this item, storing them
	 * as the item's tag list. RefreshViewRunnable is posted only when the fetch returned a list;
	 * on an exception nothing is posted.
	 */
	final void refreshMemboxes() {
		DialogUtils.showDialog(GalleryItemActivity.this, progressDialog);

		ArrayList<Album> memboxes = null;
		try {
			memboxes = MemboxApi.getItemMemboxes2(item.getId());
			item.setTagList(memboxes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(memboxes != null)
			runOnUiThread(new RefreshViewRunnable(this));
	}
	
	/**
	 * Hides the membox header when the list is null or empty. The label counts the memboxes: with
	 * memboxesVisible false and 3 memboxes it reads "Show  memboxes  (3)", with two spaces after
	 * "Show". ToggleMemboxesListener receives the same list.
	 */
	final void showMemboxes() {
		if (item == null) { Logger.debug(new Object[] { Logger.TAG, "showItemMemboxes - Unknown item" }); DialogUtils.dismissDialog(GalleryItemActivity.this, progressDialog); return; }
		
		
		ArrayList<Album> memboxes = item.getTagList();
		DialogUtils.dismissDialog(GalleryItemActivity.this, progressDialog);

		findViewById(2131493400).setVisibility((memboxes != null && memboxes.size() != 0)?View.VISIBLE:View.GONE);

		String text = memboxesVisible? "Hide ":"Show ";
		text += " memboxes  ("+(memboxes != null ? memboxes.size() : 0)+")";
		((TextView)findViewById(2131493403)).setText(text);
		findViewById(2131493401).setOnClickListener(new ToggleMemboxesListener(this, memboxes));

		DialogUtils.dismissDialog(GalleryItemActivity.this, progressDialog);
	}
	
	/**
	 * Request 4543. On RESULT_OK, onActivityResult shows a toast with the returned membox name and
	 * starts MemboxRefreshThread.
	 */
	private void addToMembox() {
		if(!checkBlocked()){
			Intent intent = new Intent();
			intent.setClassName(getPackageName(), "com.taldetor.android.api.activity.AddToMemboxActivity");
			intent.putExtra("itemId", itemId);
			startActivityForResult(intent, 4543);
		}
	}
	
	/**
	 * Without network, UpdateViewRunnable is posted instead of sending anything. Otherwise, unless
	 * blocked, a cancelable progress dialog is shown and SendUserThread is started.
	 */
	private void likeItem() {

		if (!NetworkUtils.isNetworkAvailable(this)) {
			runOnUiThread(new UpdateViewRunnable(this));
		} else {
			if(!checkBlocked()){
				progressDialog = ProgressDialog.show(GalleryItemActivity.this, "", getString(2131231068), false, true);
				new SendUserThread(this).start();
			}
		}
	}
	
	/**
	 * Compares calendar fields one by one instead of the elapsed time. Example: now 10:05:30 and
	 * from 10:03:50 on the same day gives min 2 and sec -20, so "2 minutes ago". From Monday, seen
	 * on Thursday of the same week and month, gives "Monday, at HH:mm".
	 */
	public static String formatTimeAgo (Date from) {

		String[] weekDays = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
		
		Calendar now = new GregorianCalendar();
		now.setTime(new Date());
		Calendar end = new GregorianCalendar();
		end.setTime(from);

		int sec = now.get(Calendar.SECOND)-end.get(Calendar.SECOND);
		int min = now.get(Calendar.MINUTE)-end.get(Calendar.MINUTE);
		int hour = now.get(Calendar.HOUR_OF_DAY)-end.get(Calendar.HOUR_OF_DAY);
		int day = now.get(Calendar.DAY_OF_MONTH)-end.get(Calendar.DAY_OF_MONTH);
		int week = now.get(Calendar.WEEK_OF_YEAR)-end.get(Calendar.WEEK_OF_YEAR);
		int month = now.get(Calendar.MONTH)-end.get(Calendar.MONTH);
		int year = now.get(Calendar.YEAR)-end.get(Calendar.YEAR);
		
		// the year is shown only when the date is in an earlier year
		String dateForm = (year > 0) ? ("yyyy"+" ") : "";
		dateForm += "MMM dd";
		dateForm += "' at '";
		dateForm += "HH:mm";
		
		SimpleDateFormat formatter = new SimpleDateFormat(dateForm);
		SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm");
		String string = formatter.format(from);

		// When only the month differs, as in April versus 10 March of the same year, no branch
		// applies and the formatter result such as "Mar 10 at 14:20" is returned.
		if(year == 0 && month == 0 && day == 0) {
			if(hour == 0 && min == 0 && sec >= 0) {
				string = sec+" seconds ago";
			} else if(hour == 0 && min > 0){
				string = min == 1? "a minute ago" :min+" minutes ago";
			} else if(hour > 0){
				string = hour == 1? "an hour ago" : hour+" hours ago";
			}
		} 
		else if (year > 0) {
			string = year == 1? "a year ago" : year+" years ago";
		}
		else if(year == 0 && month == 0 && day > 0){
			if (day == 1) {
				if(week == 0) {
					string = "Yesterday, at "+formatter2.format(from);
				}
				else string = "a day ago";
			}
			else if(week == 0 && day < 7) {
				// this is the same week
				string = weekDays[(end.get(Calendar.DAY_OF_WEEK)) - 1] + ", at " + formatter2.format(from);
			} else string = day+" days ago";
		}

		return string;
	}

	/**
	 * Starts from the rates and comments already held by the item. With doLoadData it fetches both
	 * again. If the comments fetch throws after the rates fetch succeeded, fresh rates are shown
	 * next to the item's cached comments.
	 */
	final void reloadLists(boolean doLoadData) {
		
		if(!doLoadData && item == null)
			return;

		ArrayList<Rate> pendingRates = new ArrayList<Rate>();
		
		pendingRates = item.getRates();
		ArrayList<Comment> pendingComments = item.getComments();
		
		if(doLoadData){
			try {
				pendingRates = GalleryApi.getItemRates(itemId);
				pendingComments = GalleryApi.getItemComments(itemId);
			} catch (CodedException e) {
				e.printStackTrace();
			}
		}
		
		showComments(pendingComments);
		showLikers(pendingRates);
	}

	/**
	 * Sorts the given list in place, in the reverse order of ItemTitleComparator, before posting
	 * UpdateCommentsRunnable. A null list is ignored.
	 */
	private void showComments(ArrayList<Comment> comments) {
		if (comments != null) {
			Collections.sort(comments, Collections.reverseOrder(new ItemTitleComparator(this)));
			runOnUiThread(new UpdateCommentsRunnable(this,comments));
		}
	}

	/**
	 * Sorts likers in reverse ItemNameComparator order, posts UpdateLikesRunnable, and makes view
	 * 2131493406 open a list built from the same rates.
	 */
	private void showLikers(ArrayList<Rate> rates) {
		if (rates != null) {
			Collections.sort(rates, Collections.reverseOrder(new ItemNameComparator(this)));
			runOnUiThread(new UpdateLikesRunnable(this,rates));
			findViewById(2131493406).setOnClickListener(new GalleryItemListClickListener(this, rates));
		}
	}
	
	/**
	 * Builds one membox row that opens the membox when clicked. The owner prefix is the user name
	 * with a leading space, cut to 15 characters and followed by "'s ". Example: "Alexandrina
	 * Smith" becomes " Alexandrina Sm's ". With no user the prefix is empty.
	 */
	final View createMemberView(Album membox) {
		View memberItem = LayoutInflater.from(this).inflate(2130903144, null);

		View memberRow = memberItem.findViewById(2131493454);
		memberRow.setClickable(true);
		memberRow.setOnClickListener(new MemboxOpenClickListener(this, membox));

		String username = membox.getUser() == null?"": " "+membox.getUser().getName();
		
		if(username.length() > 15)
			username = username.substring(0, 15);
		
		username = !username.equals("") ? username+"'s " : username;
		
		((TextView)memberItem.findViewById(2131493457)).setText(username);
		((TextView)memberItem.findViewById(2131493458)).setText(membox.getName());
		
		return memberItem;
	}
	
	/**
	 * Besides building the liker row, it updates the like button. With no session user id it
	 * disables the button and then either shows an info dialog when offline or resets the session
	 * to INITIAL and sends a ConfigRequest. If the liker is the current user, the button shows
	 * "Liked" and is disabled.
	 */
	final View createPostView(Rate rate) {
		if(rate.getUser() != null) {
			if(SessionManager.getInstance().getUser().getId() == null) {
				likeLayout.setClickable(false);
				if(!NetworkUtils.isNetworkAvailable(getApplicationContext()))
					SharingHelper.showInfoDialog(this);
				else{
					SessionManager.getInstance().setState(SessionState.INITIAL);
					new ConfigRequest(new GalleryItemUserLoadListener(this)).send();
				}
			} else if(rate.getUser().getId() == SessionManager.getInstance().getUser().getId().intValue()) {
				likeLabel.setText("Liked");
				likeIcon.setImageResource(2130837744);
				likeLayout.setClickable(false);
			}
		}
		
		View view = LayoutInflater.from(this).inflate(2130903143, null);

		View userView = view.findViewById(2131493449);
		
		userView.setClickable(true);
		userView.setOnClickListener(new GalleryItemActionClickListener(this,rate));

		ItemViewHolder holder = new ItemViewHolder();
		holder.webView = (WebView) view.findViewById(2131493450);

		holder.titleView = (TextView) view.findViewById(2131493451);
		
		// The location line is filled only when the rate carries a location; otherwise the
		// layout's own text stays.
		if(rate.getLocation() != null && !"".equals(rate.getLocation())){
			String locationText = formatLocation(rate.getLocation());
			((TextView)view.findViewById(2131493453)).setText(locationText);
		}
		
		// the avatar is drawn as the background image of a fixed-size div
		String html = "<html><head></head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\">" +
				"<div style=\"width:40px;height:40px;float:left;background-color: #fff;border: 0px;background-repeat:no-repeat;background-position:center center;background-image:url('"+ escapeCssUrl(rate.getUser().getAvatar()) +"');\""+
				"></div></body></html>";
		holder.webView.getSettings().setJavaScriptEnabled(true);
		holder.webView.clearView();
		holder.webView.removeAllViews();
		holder.webView.loadUrl("about:blank");
		holder.webView.loadData(html, "text/html", "utf-8");
		
		String userName = rate.getUser().getUsername();

		// The current user's own entry is labelled "You" instead of the username. This needs a
		// session user id, since the getId() check prevents unboxing null.
		if(SessionManager.getInstance().getUser().getId() != null && rate.getUser().getId() == SessionManager.getInstance().getUser().getId().intValue())
			userName = "You";
		
		holder.titleView.setText(userName);

		return view;
	}
	
	/**
	 * Walks the string by code point. ASCII letters, digits and the listed punctuation are copied.
	 * Anything else becomes a backslash, the lowercase hex code and a space. Example: "a b'"
	 * becomes "a\20 b\27 ", and U+1F600 becomes "\1f600 ". A null URL becomes "null".
	 */
	private static String escapeCssUrl(String url) {
		String value = String.valueOf(url);
		StringBuilder sb = new StringBuilder(value.length());
		int i = 0;
		while (i < value.length()) {
			int cp = value.codePointAt(i);
			if ((cp < 128 && Character.isLetterOrDigit(cp)) || "/:._-?=&%#~+,;@!*$".indexOf(cp) >= 0) {
				sb.appendCodePoint(cp);
			} else {
				sb.append('\\').append(Integer.toHexString(cp)).append(' ');
			}
			i += Character.charCount(cp);
		}
		return sb.toString();
	}

	/**
	 * Builds one comment row with an avatar, the author (or "You"), an optional location and the
	 * body. A delete button appears only when canEdit is true, and it opens a confirmation through
	 * GalleryItemShowDialogClickListener.
	 */
	final View createCommentView(Comment comment)	{

		View view = LayoutInflater.from(this).inflate(2130903131, null);

		View userView = view.findViewById(2131493336);

		userView.setClickable(true);
		userView.setOnClickListener(new GalleryItemOptionClickListener(this, comment));
	
		ItemViewHolder holder = new ItemViewHolder();
		holder.webView = (WebView) view.findViewById(2131493337);

		holder.titleView = (TextView) view.findViewById(2131493338);
		holder.subtitleView = (TextView) view.findViewById(2131493340);
		
		// the avatar is drawn as the background image of a fixed-size div
		String html = "<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" /></head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\">" +
				"<div style=\"width:40px;height:40px;float:left;background-color: #fff;border: 0px;background-repeat:no-repeat;background-position:center center;background-image:url('"+ escapeCssUrl(comment.getUser().getAvatar()) +"');\""+
				"></div></body></html>";
		holder.webView.getSettings().setJavaScriptEnabled(true);
		holder.webView.loadUrl("about:blank");
		holder.webView.loadData(html, "text/html", "utf-8");
		
		if(comment.getLocation() != null && !"".equals(comment.getLocation())){
			String locationText = formatLocation(comment.getLocation());
			((TextView)view.findViewById(2131493339)).setText(locationText);
		}

		String userName = comment.getUser().getUsername();

		if(SessionManager.getInstance().getUser().getId() != null && comment.getUser().getId() == SessionManager.getInstance().getUser().getId().intValue())
			userName = "You";
		
		holder.titleView.setText(userName);
		holder.subtitleView.setText(comment.getBody());
		
		Button deleteButton = (Button) view.findViewById(2131493341);
		
		if(canEdit) {
			deleteButton.setOnClickListener(new GalleryItemShowDialogClickListener(this, comment));
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}

		return view;
	}
	
	/**
	 * The unbraced outer if covers the whole chain, so a blocked user gets only the toast.
	 * Otherwise the checks run in order: blank text after trim posts ToastRunnable, no network
	 * posts ActivityRefreshRunnable, and only then are the progress dialog and
	 * UserInfoUploadThread started.
	 */
	private void postComment() {
		if(!checkBlocked())
			if("".equals(commentText.trim())) {
				runOnUiThread(new ToastRunnable(this));
			} else if(!NetworkUtils.isNetworkAvailable(this)) {
				runOnUiThread(new ActivityRefreshRunnable(this));
			} else {
				progressDialog = ProgressDialog.show(GalleryItemActivity.this, "", getString(2131231068), false, true);
				new UserInfoUploadThread(this).start();
			}
	}
	
	final void reloadComments() {
		if(!NetworkUtils.isNetworkAvailable(this)){
			showNetworkError();
		} else {			
			progressDialog = ProgressDialog.show(GalleryItemActivity.this, "", getString(2131231068), false, true);
			new ResultFinishThread(this).start();			
		}
	}
	
	/**
	 * The reason string from the report dialog ("1" to "5") is handed to FollowItemThread after
	 * the network check.
	 */
	private void reportItem(String reason) {
		if(!NetworkUtils.isNetworkAvailable(this)){
			showNetworkError();
		} else {			
			progressDialog = ProgressDialog.show(GalleryItemActivity.this, "", getString(2131231068), false, true);
			new FollowItemThread(this, reason).start();			
		}
	}
	
	/**
	 * Shows a progress dialog and starts ItemImageSaveThread. It is private and reached only after
	 * the login gate in onClick's share branch.
	 */
	private void favoriteItem() {
		progressDialog = ProgressDialog.show(GalleryItemActivity.this, "", getString(2131231191), false, true);
		new ItemImageSaveThread(this).start();
	}
	
	/**
	 * Sends itemId and the owner's id to the share screen, so item and its owner must already be
	 * loaded.
	 */
	private void shareItem() {
		if(!checkBlocked()){
			Intent intent = new Intent(this, GalleryItemShareDialogActivity.class);
			intent.putExtra("itemId", itemId);
			intent.putExtra("userId", item.getOwner().getId());
			
			startActivity(intent);
		}
	}
	
	/**
	 * Request code 2. On RESULT_OK, onActivityResult sets itemEdited and reloads the item with the
	 * progress dialog shown.
	 */
	private void editItem() {
		if(!checkBlocked()){
			Intent intent = new Intent(this, GalleryItemEditActivity.class);
			intent.putExtra("picsInGalleryCategory", currentCategory);	
			intent.putExtra("itemId", itemId);
	
			startActivityForResult(intent, 2);
		}
	}
	
	/**
	 * Reuses this activity's intent, with the file path as its data URI and the current category,
	 * and starts it with CLEAR_TOP | RESET_TASK_IF_NEEDED.
	 */
	final void openExport(String filePath) {
		Intent intent = getIntent();
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setClassName(getPackageName(), "com.taldetor.android.ui.share.SaveExportActivity");
		intent.setData(Uri.parse(filePath));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.putExtra("picsInGalleryCategory", currentCategory);	
		intent.putExtra("showPicsin", false);
		startActivity(intent);
	}
	

	
	/**
	 * Posting through runOnUiThread lets worker threads call this as well as UI code.
	 */
	final void showNetworkError() {
		runOnUiThread(new PostToRunnable(this));
	}

	/**
	 * Opens the login screen, or the login-name editor for a "player_" name, and returns true
	 * when the user may not act yet.
	 */
	final boolean showLoginIfNeeded() {
		if (!SessionManager.getInstance().getUser().isLoggedIn()) {
			requireLogin();
			return true;
		}
		if (SessionManager.getInstance().getUser().getUsername().startsWith("player_")) {
			Logger.debug(LOG_TAG, "Login name needs editing!");
			openLoginNameEdit();
			return true;
		}
		return false;
	}

	final boolean isSessionValid() {
		return SessionManager.getInstance().getUser().isLoggedIn();
	}

	/** Shows the loaded item's tags and location. */
	final void refreshView() {
		showTags();
		showLocation();
	}

	/** Loads the item again on a worker thread; with showProgress the progress dialog shows meanwhile. */
	final void reloadItem(boolean showProgress) {
		if (showProgress)
			DialogUtils.showDialog(this, progressDialog);
		new ItemReloadThread(this).start();
	}

	/**
	 * Static helper that shows or hides the given activity's shared progressDialog.
	 */
	static void setLoading(GalleryItemActivity activity, boolean loading) {
		if (loading)
			DialogUtils.showDialog(activity, activity.progressDialog);
		else
			DialogUtils.dismissDialog(activity, activity.progressDialog);
	}

	/** Deletes the item on a worker thread; the screen closes once it is gone. */
	final void deleteItem() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showNetworkError();
		} else {
			progressDialog = ProgressDialog.show(GalleryItemActivity.this, "", getString(2131231068), false, true);
			new ItemDeleteThread(this).start();
		}
	}
	
	/**
	 * Reuses this activity's intent. REORDER_TO_FRONT brings an existing editor instance forward
	 * instead of stacking a new one.
	 */
	private void openLoginNameEdit() {
		Intent intent = getIntent();
		intent.setClassName(getPackageName(), "com.taldetor.android.api.activity.UserLoginNameEditFragmentActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
	
	/**
	 * A null comment is ignored without feedback. Otherwise the comment is handed to
	 * ItemSocialShareThread behind a progress dialog.
	 */
	final void deleteComment(Comment pendingComment) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showNetworkError();
		} else {
			if(pendingComment != null){
				progressDialog = ProgressDialog.show(GalleryItemActivity.this, "", getString(2131231068), false, true);
				new ItemSocialShareThread(this, pendingComment).start();
			}
		}
	}
	
	/**
	 * Looks up the follow button again and sends a follow request for the owner, with a
	 * FollowStateCallback that holds the button. The click listener is attached even when building
	 * the owner User fails.
	 */
	final void updateFollowButton() {
		Button followButton = (Button) findViewById(2131493399);
		UserInfoRequest userInfoRequest = new UserInfoRequest(new FollowStateCallback(this, followButton));
		try {
			userInfoRequest.follow(new User(item.getOwner().toJson()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		followButton.setOnClickListener(new FollowClickListener(this, followButton));
	}
	
	/**
	 * A null userToOpen means the item's owner. The chosen profile is copied into a User and put
	 * in the session cache under "userKey" before the profile activity starts. The user travels
	 * through that cache, and the intent only adds a "from" extra.
	 */
	final void openUserProfile(UserProfile userToOpen) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showNetworkError();
		}
		else if (SessionManager.getInstance().getUser().isLoggedIn()) {
			if (SessionManager.getInstance().getUser().getUsername().startsWith("player_")) {
				Logger.debug(LOG_TAG, "Login name needs editing!");
				openLoginNameEdit();
			}
			else {
				UserProfile user = (userToOpen == null) ? item.getOwner() : userToOpen;
				User newUser = new User();
				
				newUser.setId(Integer.valueOf(user.getId()));
				newUser.setAvatar(user.getAvatar());
				newUser.setUsername(user.getUsername());
				newUser.setName(user.getDisplayName());

				SessionManager.getInstance().getCache().put("userKey", newUser);  				

				Intent intent = getIntent();
				intent.addCategory("android.intent.category.DEFAULT");
				intent.putExtra("from", GalleryItemActivity.class.getName());
				intent.setClassName(getPackageName(), "com.taldetor.android.api.activity.UserPublicProfileActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		} 
		else {
			requireLogin();
		}		
	}
	
	/**
	 * Example: tag string "sunset,beach" shows "Tags:  sunset,beach". A null item or null/empty
	 * tags hide the tags row.
	 */
	final void showTags() {
		if (item == null || item.getTagString() == null || item.getTagString().equals("")) {
			findViewById(2131493373).setVisibility(View.GONE);
		}
		else {
			((TextView) findViewById(2131493374)).setText("Tags:  " + item.getTagString());
			findViewById(2131493373).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Does nothing when item or its location is null, so the row keeps its current state. A JSON
	 * failure hides the row. Only a location with both coordinates gets the second icon background
	 * and becomes clickable.
	 */
	final void showLocation() {
		if(item == null || item.getLocation() == null)
			return;
				
		try {
			UserLocation loc = new UserLocation(item.getLocation());
			
			String locationStr = formatLocation(loc);
			
			if(loc == null || locationStr.equals(""))
				locationRow.setVisibility(View.GONE);
			else{
				if(!hasLocation(loc))
					findViewById(2131493362).setBackgroundResource(2130837756);
				else{
					findViewById(2131493362).setBackgroundResource(2130837866);
					locationRow.setOnClickListener(this);
				}
				
				locationView.setText(locationStr);
				locationRow.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			locationRow.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The back key sets the result (4540 after an edit, otherwise RESULT_CANCELED) and finishes.
	 * The event is still passed on to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK) {			
			if(itemEdited)
				setResult(4540);
			else
				setResult(RESULT_CANCELED);
			
			finish();
		}
		return super.onKeyDown(keyCode,event);
	}

	/**
	 * A missing "itemId" extra throws a CodedException carrying a resource id as its message;
	 * nothing in onCreate catches it. A "notificationId" extra cancels that notification, so
	 * opening the item from a notification clears it.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("itemId")) {
				itemId = intent.getIntExtra("itemId", 0);
				Logger.debug(LOG_TAG, new Object[] { "onCreate() - itemId: " + itemId });
			} else
				throw new CodedException(String.valueOf(2131231055));

			if (intent.hasExtra("picsInGalleryCategory")) {
				currentCategory = intent.getStringExtra("picsInGalleryCategory");
				Logger.debug(LOG_TAG, new Object[] { "onCreate() - currentCategory: " + currentCategory });
			}
			
			if (intent.hasExtra("notificationId")) {
				int id = intent.getExtras().getInt("notificationId");
				((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);		
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{   
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK is handled. A cancelled or failed child activity leaves this screen
		// unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch(requestCode)
		{
		// The membox name extra may be missing, in which case MEMBOX_NAME is replaced with an
		// empty string.
		case 4543: { 
			String memboxName = null;
			if(data != null){
				memboxName = data.getExtras().getString("memboxName");
			}
			
			ToastUtils.showToast(GalleryItemActivity.this, getString(2131231352).replace("MEMBOX_NAME", memboxName == null?"":memboxName));
			new MemboxRefreshThread(this).start();
			break;
		}
		case 2: {
			itemEdited = true;
			reloadItem(true);
			break;
		}
		case 3: {
			new MemboxRefreshThread(this).start();
			break;
		}
		case 1: {  
			
			if(data.hasExtra("itemTags"))
				updateItemTags(data.getStringExtra("itemTags"));
			
			break;
		}
		// A "path" from this request opens the upload screen with category "camera", again reusing
		// this activity's intent; without network only the error is shown.
		case 4540: {
			
			if (data != null) {	
				
				Bundle extras = data.getExtras();
			    String path = extras.getString("path");
			    if (NetworkUtils.isNetworkAvailable(this)) {
	                Intent intent = getIntent();
	                intent.addCategory("android.intent.category.DEFAULT");
	                intent.setClass(GalleryItemActivity.this, GalleryUploadActivity.class);
	                intent.putExtra("picsInGalleryCategory", "camera");							
	                intent.putExtra("path", path);
	                startActivity(intent);
			    } else {
			    	Logger.debug(Logger.TAG, new Object[] { "Network error occurred" });
			        showNetworkError();
			    }
			} 
			
			break;
		}
		}
	}
	
	/**
	 * Lowercases the tags, as "Sunset, BEACH" becomes "sunset, beach", and sends them with a JSON
	 * record of the owner, using "" in place of a null name, avatar or profile URL. Only a true
	 * result from updateItemTags updates the item and the tag view, saves the recent tags and
	 * closes the dialog. A CodedException posts TagsUpdateErrorRunnable.
	 */
	private void updateItemTags(String itemTags) {
		DialogUtils.showDialog(GalleryItemActivity.this, progressDialog);
		itemTags = itemTags.toLowerCase();
		try {
			UserProfile itemUser = item.getOwner();
			JSONObject socialUserJSON = new JSONObject();
			
			socialUserJSON.put("id", itemUser.getId());
			socialUserJSON.put("name", itemUser.getDisplayName() == null ? "" : itemUser.getDisplayName());
			socialUserJSON.put("uname", itemUser.getUsername());
			socialUserJSON.put("avatar", itemUser.getAvatar() == null ? "" : itemUser.getAvatar());
			socialUserJSON.put("profile_url", itemUser.getProfileUrl() == null ? "" : itemUser.getProfileUrl());
			socialUserJSON.put("social_type", "si");

			if (GalleryApi.updateItemTags(item.getId(), itemTags, socialUserJSON)) {
				
				AnalyticsTracker.getInstance(this).trackEvent("gallery", "tags", "tags", 1);
				
				item.setTagString(itemTags);
				showTags();
				SharingHelper.saveRecentTags(getString(2131230841)+"/cache", itemTags);
				DialogUtils.dismissDialog(GalleryItemActivity.this, progressDialog);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (CodedException e) {
			e.printStackTrace();
			runOnUiThread(new TagsUpdateErrorRunnable(GalleryItemActivity.this));			
		}
	}

	/**
	 * Managed dialogs are created once per id and then reused by showDialog, so the listeners set
	 * here stay attached. Dialogs 1212 and 1214 are confirmations with their own listener pairs.
	 * Dialog 1213 holds the five report-reason buttons, which route back into onClick.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1212: {
			dialog = new AlertDialog.Builder(this).setTitle(getString(2131231212))
					.setNegativeButton(getResources().getString(2131230784), new DialogDismissListener(this))
					.setPositiveButton(getResources().getString(2131230741), new GalleryItemDialogClickListener(this)).create();
			break;
		}
		case 1213: {
			// report abuse reasons
			View reportView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2130903149, null);
			reportView.findViewById(2131493480).setOnClickListener(this);
			reportView.findViewById(2131493481).setOnClickListener(this);
			reportView.findViewById(2131493482).setOnClickListener(this);
			reportView.findViewById(2131493483).setOnClickListener(this);
			reportView.findViewById(2131493484).setOnClickListener(this);
			dialog = new AlertDialog.Builder(this).setTitle("Report abuse").setIcon(2130837747).setView(reportView).create();
			break;
		}
		case 1214: {
			dialog = new AlertDialog.Builder(this).setTitle(getString(2131231212))
					.setNegativeButton(getResources().getString(2131230784), new DialogCancelListener(this))
					.setPositiveButton(getResources().getString(2131230741), new DialogConfirmListener(this)).create();
			break;
		}
		default: {
			dialog = super.onCreateDialog(id);
			break;
		}
		}
		return dialog;
	}
}
