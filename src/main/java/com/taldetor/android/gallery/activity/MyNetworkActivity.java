/*
 * Screen that shows items from the people a user follows in a JavaScript-driven web view, with
 * back, camera and grid buttons. onCreate reads sharing keys and app settings from the launch
 * intent, sizes the grid from the screen width and exposes a MyNetworkBridge to the page as obj.
 * After creation, isSessionValid resolves the user and may start a login, login-name or terms
 * screen; only when it passes does fetchNetworkItems load the follow list. Those screens report
 * back through onActivityResult, which retries the load or finishes the activity. The grid button
 * asks the page for items through requestItemsForNetwork.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;
import garteto.config.ImageTags;
import garteto.config.ShareConfig;
import garteto.request.FollowListManager;
import garteto.request.SessionManager;
import garteto.sharing.SharingHelper;
import garteto.util.DialogUtils;
import garteto.util.FileSaver;
import garteto.util.NetworkUtils;
import garteto.util.ReflectionUtils;
import garteto.util.WindowUtils;

import java.util.ArrayList;

public class MyNetworkActivity extends Activity implements View.OnClickListener, ShareConfig, ImageTags {

    /**
     * Prefix passed as the tag to every Logger.debug call in this class.
     */
    final String tag = MyNetworkActivity.class.getSimpleName() + " - ";
    
    ProgressDialog progressDialog = null;
    
    WebView webView = null;
    
    /**
     * Number of grid columns; it stays 3 unless computeGridLayout finds a screen wider than 500
     * px.
     */
    private int iWidthNumber = 3;
	private double dWidthExtractor = 3.1;
	/**
	 * Pixel width of one grid item, sent to the page as an int in the grid request.
	 */
	double dItemWidth = 60;
	
	/**
	 * Sent as the reload flag in requestItemsForNetwork; the grid button sets it to false before
	 * each request.
	 */
	boolean isReloadNeeded = false;
	
	/**
	 * Paging position of the item request, reset to zero on each grid toggle; offset is sent in
	 * the request.
	 */
	int offset = 0;
	int pageNumber = 0;
	
	/** Additional user ids appended to the user filter */
	String userFilter = null;
	
	/** Constants related to view modes */
    private final int MODE_OFF = 0;
    private final int MODE_ON = 1;
	
	/** View mode state*/
    int viewMode = MODE_OFF;
	
	/** Screen dimensions */
	int screenWidth = 0;
	/**
	 * Captured once in onCreate; onConfigurationChanged passes these unchanged values to lineFix.
	 */
	int screenHeight = 0;
	
	/** Social sharing services' keys */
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
	
	/** Application settings related to items to be uploaded */
	private String appUid = null;
	private String appType = null;
	String appPackage = null;
	String appGalleryName = null;
	
	private String subject = null;
    private String body = null;
	
	/** Gallery item data */
	String subFolderName = null;
	
	/** Property to set which orientation the gallery will be opened */ 
	int orientationExtra = 1;
	
	/** Property indicates if contact icon should be shown */
	private boolean showContactIcon = true;
	
	/** True if the shown user is the signed-in user */
    private boolean isOwnUser = false;
	
	/** SI User and network related data */
	User user = null;
	
	/**
	 * Set when onActivityResult receives a result code of 4540.
	 */
	boolean isRefreshed = false;
    
    /** Path of the items html file */
    private final String itemsUrl = "file:///android_asset/html/items_my_network.html";
    
    /** Indicates last published pic ids to be filtered */
    private ArrayList<Integer> newPublishedPicsIds = new ArrayList<Integer>();
    /**
     * newPublishedPicsIds joined by commas in readIntentExtras, so [12, 30] becomes "12,30"; it
     * stays empty when the extra is absent.
     */
    String sNewPublishedPicIds = "";
    
    /**
     * Current Configuration orientation, refreshed in onConfigurationChanged and passed to the
     * page.
     */
    int orientation;

    /** Application initialize and set overall app config and UI */
 	@SuppressWarnings({ "unchecked", "deprecation", "rawtypes" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
 		super.onCreate(savedInstanceState);  		
 	    
 		//Screen dimensions
 	    final DisplayMetrics metrics = new DisplayMetrics();
 	    // Width and height are kept here for the lineFix call after later rotations.
 	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
 	    screenWidth = metrics.widthPixels;
 	    screenHeight = metrics.heightPixels;
 	    
 		/** Hide state bar and title bar */
 		WindowUtils.setFullscreen(this);
 		WindowUtils.requestNoTitle(this);
 	  
		/** Read intent extras */
		readIntentExtras();
		
		/** Compute grid layout dimension */
		computeGridLayout();

		setContentView(R.layout.activity_my_network);
		
	    /** Web view container */
		webView = (WebView) findViewById(R.id.web_view_network);
		webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach MyNetworkBridge through the global name obj, which works only because
        // JavaScript is enabled on the line above.
        webView.addJavascriptInterface(new MyNetworkBridge(this), "obj");
        webView.setClickable(true);
        webView.setInitialScale(100);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        
        /** Clean up web view */
		webView.clearHistory();
		webView.clearFormData();
		// History, form data and cache are cleared, and passing true also removes cached disk
		// files, so each start loads the page fresh.
		webView.clearCache(true);
		
		/** Setup header grid & network button */
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_camera).setOnClickListener(this);
		findViewById(R.id.btn_grid).setOnClickListener(this);
		
		/** Progress dialog to show user visually during waiting operations */
 		progressDialog = new ProgressDialog(this);
 		progressDialog.setTitle("");
 		progressDialog.setMessage(getString(R.string.loading_message));
 		// Cancelable, so the user can dismiss it with the back key.
 		progressDialog.setCancelable(true);
 		progressDialog.setIndeterminate(true);
 		
 		orientation = getResources().getConfiguration().orientation;
 		
 		// The camera button row is hidden when ReflectionUtils.hasCamera reports no camera.
 		findViewById(R.id.btn_camera_layout).setVisibility(ReflectionUtils.hasCamera(this) ? View.VISIBLE : View.GONE);
    }
 	
 	@Override
 	protected void onPostCreate(Bundle savedInstanceState) {
 	    super.onPostCreate(savedInstanceState);
 	    
 	    // Runs after onCreate has built the views, so a redirect or the fetch finds the web view
 	    // and dialog ready.
 	    loadIfSessionValid();
 	}
 	
 	private void loadIfSessionValid() {
	    // Nothing is fetched when the check fails; the screen started by isSessionValid brings the
	    // flow back through onActivityResult.
	    if (isSessionValid()) {
	    	fetchNetworkItems();
        }
	}
 	
 	/** Reads sharing keys and other properties from intent extras */
 	@SuppressWarnings("unchecked")
	protected void readIntentExtras() {
 		Intent intent = getIntent();
 		
 		SharingHelper.validateShareIntent(intent);
 		
 		if (intent != null) {
 			/** Application keys and secrets */
 			fbAppId = intent.getStringExtra("fbAppId");
 			fbAppName = intent.getStringExtra("fbAppName");
 			
 			fApiKey = intent.getStringExtra("fApiKey");
 			fApiSecret = intent.getStringExtra("fApiSecret");
 			
 			twitterConsumer = intent.getStringExtra("twitterConsumer");
            twitterConsumerSecret = intent.getStringExtra("twitterConsumerSecret");
            
            dropboxConsumerKey = intent.getStringExtra("dropboxConsumerKey");
            dropboxConsumerSecret = intent.getStringExtra("dropboxConsumerSecret");
            
            // Extras are read under exactly these key strings, so senders must use the same names.
            foursquareClientId = intent.getStringExtra("foursquareClinetId");
            foursquareClientSecret = intent.getStringExtra("foursquareClinetSecret");
            
            Logger.debug(tag, "onCreate() - fbAppName: ", fbAppName);
            Logger.debug(tag, "onCreate() - fApiKey: ", fApiKey);
            Logger.debug(tag, "onCreate() - twitterConsumer: ", twitterConsumer);
            Logger.debug(tag, "onCreate() - foursquareClientId: ", foursquareClientId);
 
            /** Extract passed new published pic ids to filter from network */
 			if (intent.hasExtra("newPublishedPicsIds")) {
 				newPublishedPicsIds = intent.getIntegerArrayListExtra("newPublishedPicsIds");
 				Logger.debug(tag, "onCreate() - newPublishedPicsIds: ", newPublishedPicsIds.toString());
 				
 				// Each id is appended with a trailing comma and the last comma is cut below, so
 				// [12, 30] becomes "12,30"; an empty list leaves the string empty.
 				int iCount = newPublishedPicsIds.size();
 				if (iCount > 0) {
 					for (int i = 0; i < iCount; ++i)
 						sNewPublishedPicIds += newPublishedPicsIds.get(i) + ",";
 				}
 				if (sNewPublishedPicIds.length() > 0)
 					sNewPublishedPicIds = sNewPublishedPicIds.substring(0, sNewPublishedPicIds.length() - 1);
 			}
 			
 			/** Application UID */
 			if (intent.hasExtra("appUID")) {
 				appUid = intent.getStringExtra("appUID");
 				Logger.debug(tag, "onCreate() - appUID: ", appUid);
 			}
 			
 			/** Application type */
 			if (intent.hasExtra("appType")) {
 				appType = intent.getStringExtra("appType");
 				Logger.debug(tag, "onCreate() - appType: ", appType);
 			}
 			
 			/** Application package name */
 			if (intent.hasExtra("appPackage")) {
 				appPackage = intent.getStringExtra("appPackage");
 				Logger.debug(tag, "onCreate() - appPackage: ", appPackage);
 			}
 			
 			/** Application gallery name */
 			if (intent.hasExtra("appGalleryName")) {
 				appGalleryName = intent.getStringExtra("appGalleryName");
 				Logger.debug(tag, "onCreate() - appGalleryName:", appGalleryName);
 			}
 			
 			/** Application Subject */
 			if (intent.hasExtra("subject")) {
 				subject = (String) intent.getStringExtra("subject");
 				Logger.debug(tag, "onCreate() - subject: ", subject);
 			}
 			
 			/** Application body */
 			if (intent.hasExtra("body")) {
 				body = (String) intent.getStringExtra("body");
 				Logger.debug(tag, "onCreate() - body: ", body);
 			}
 			
 			/** Sub folder name */
 			if (intent.hasExtra("subFolderName")) {
 				subFolderName = (String) intent.getStringExtra("subFolderName");
 				Logger.debug(tag, "onCreate() - subFolderName: ", subFolderName);
 			}
 			
 			/** Orientation */
 			if (intent.hasExtra("orientation")) {
 				// Defaults stay when an extra is absent: orientation 1 and showContactIcon true.
 				orientationExtra = (int) intent.getIntExtra("orientation", 1);
 				Logger.debug(tag, "onCreate() - orientation: ", orientationExtra);
 			}
 			
 			/** Contact icon visibility */
 			if (intent.hasExtra("showContactIcon")) {
 				showContactIcon = (boolean) intent.getBooleanExtra("showContactIcon", true);
 				Logger.debug(tag, "onCreate() - showContactIcon: ", showContactIcon);
 			} 	
 		}
 	}
 	
    /**
     * Resolves the user once and keeps it in the user field, then checks it in this order. No user
     * starts login with request 15. For the signed-in user's own profile, unregistered starts
     * login with 15, a username starting with player_ starts the login-name edit with 14, and an
     * app user without terms_agreed starts the terms screen with 14. Returns true only when no
     * screen was started.
     */
    private boolean isSessionValid() {
    	/** Take user from session map or fall back to the signed-in user */
    	if (user == null)
    		user = (User) SessionManager.getInstance().getCache().get("userKey") == null ? SessionManager.getInstance().getUser() : (User) SessionManager.getInstance().getCache().get("userKey");
    	
    	/** Check if user is ok or ask user log in to the SI */
 		if (user == null) { // no user info could be retrieved either from the session map or the signed-in user
 			Logger.debug(tag, "No user provided as a parameter in Taldetor.getSession().getSessionMap().get(USER_KEY)");	
 			SharingHelper.startLogin(getIntent(), this, 15, MyNetworkActivity.class.getName());
 			return false;
 		} else {
 			// Only ids are compared; a match marks the shown profile as the signed-in user's own.
 			if (user.getId().equals(SessionManager.getInstance().getUser().getId())) // let know that current user is same as signed in user
 				isOwnUser = true;
 			
 			if (isOwnUser) {
 				if (!SessionManager.getInstance().getUser().isRegistered()) { // force user to login if user is not registered in SI
 					Logger.debug(tag, "User is not registered!");
 					SharingHelper.startLogin(getIntent(), this, 15, MyNetworkActivity.class.getName());
 					return false;
 				} else if (SessionManager.getInstance().getUser().getUsername().startsWith("player_")) {
 					Logger.debug(tag, "User Login name is invalid!");
 					SharingHelper.startUserLoginNameEdit(getIntent(), this, 14);
 					return false;
 				} else if (SessionManager.getInstance().getAppUser() != null && !SessionManager.getInstance().getAppUser().getUserPrefs().optBoolean("terms_agreed")) {
 					Logger.debug(tag, "User Login name is invalid!");
 					SharingHelper.startTermsOfService(getIntent(), this, 14);
 					return false;
 				}	
 			}
 		}

 		return true;
    }
    
    private void fetchNetworkItems() {
    	/** Fetch users that current user is following */
    	if (user != null) {
    		// Shows the progress dialog and asks FollowListManager for the user's follow list,
    		// which FollowingsLoadCallback receives; with no user, nothing happens.
    		FollowListManager manager = new FollowListManager(new FollowingsLoadCallback(this));
        	DialogUtils.showDialog(this, progressDialog);
        	manager.follow(user);
    	} 
    }
    
    /**
     * Joins the items with commas and no trailing comma, so [4, 7, 9] gives "4,7,9"; a null or
     * empty list gives an empty string.
     */
    final String joinList(ArrayList list) {
    	StringBuffer sb = new StringBuffer("");

    	for (int i = 0; list != null && i < list.size(); i++) {
    		sb.append(String.valueOf(list.get(i)));
    		if (i < list.size() - 1)
    			sb.append(',');
    	}
    	
    	return sb.toString();
    }
    
    public void startBackgroundLoad() {
    	/** Start background load */
		NetworkReloadThread refreshRunnable = new NetworkReloadThread(this);
		refreshRunnable.start();
    }
    
    /**
	 * Computes the column number and margin/width extractors according to which
	 * grid will be drawn
	 */
	private void computeGridLayout() {
		final DisplayMetrics metrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Reads the width again into a local variable, which shadows the field.
		int screenWidth = metrics.widthPixels;

		// Above 500 px the column count becomes width / 120, using integer division; otherwise the
		// default of 3 stays.
		if (screenWidth > 500) {
			iWidthNumber = screenWidth / 120;
		}

		if (screenWidth > 320) {
			dWidthExtractor = 3.1;
		}

		// The later check wins: any width above 450 uses 13.1, widths from 321 to 450 use 3.1, and
		// at 320 or less the initial 3.1 stays.
		if (screenWidth > 450) {
			dWidthExtractor = 13.1;
		}
		
		// At 720 px this gives 6 columns and (720 - 13.1) / 6 ≈ 117.8. At 480 px it keeps 3
		// columns and (480 - 13.1) / 3 ≈ 155.6. At 320 px it gives (320 - 3.1) / 3 ≈ 105.6.
		dItemWidth = ((screenWidth - dWidthExtractor) / iWidthNumber);
	}

    /** Handle clicks from all buttons, webview listener will handle taps*/
    @Override
    public void onClick(View v) {
    /** Navigate to Picsin via back button */
       	if (v.getId() == R.id.btn_back) {
    		// Starts SharingHelper.startPicsInPhoto with no extra data and closes this screen.
    		SharingHelper.startPicsInPhoto(this, null);
  	    	finish();
      /** Start Camera */
      	} else if (v.getId() == R.id.btn_camera) {
    		Intent captureIntent = new Intent();
    		
    		// The camera screen is addressed by class name in this app's package. CLEAR_TOP with
    		// SINGLE_TOP reuses an existing instance and drops the activities above it. Its result
    		// returns under request code 13.
    		captureIntent.setClassName(getPackageName(), "com.taldetor.picsin.camera.CameraMainActivity"); 
    		captureIntent.putExtra("from.where.opened", "from.other.app");
    		captureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		startActivityForResult(captureIntent, 13);
       	} else if (v.getId() == R.id.btn_grid) {
    		viewMode = (viewMode == MODE_OFF) ? MODE_ON : MODE_OFF;

    		View discoverToggle = findViewById(R.id.button_discover_toggle);
    		
    		if (viewMode == MODE_OFF) {
    			discoverToggle.setBackgroundResource(R.drawable.bg_map_on_button);
    		} else if (viewMode == MODE_ON) {
    			discoverToggle.setBackgroundResource(R.drawable.bg_map_off_button);
    		}
    		
    		// Each toggle restarts paging from the start.
    		offset = 0;
    		pageNumber = 0;

    		isReloadNeeded = false;
    		
    		// Relies on user having been set by isSessionValid. The filter is the user's id plus
    		// any extra ids, so id 42 with userFilter "7,9" gives "42,7,9".
    		String userIdFilter = String.valueOf(user.getId());
    		if (userFilter != null && !userFilter.equals(""))
    			userIdFilter += ("," + userFilter);

    		FileSaver.checkSpace(this, 10L);
    		
    		// Quoted arguments reach the page as strings and the rest as numbers or booleans. The
    		// item width is cut to an int, and the new-pic ids go in as the comma-joined string.
    		webView.loadUrl("javascript:requestItemsForNetwork('si','"
    					   + getString(R.string.app_key) + "','"
    					   + userIdFilter + "','"
    					   + sNewPublishedPicIds + "','"
    					   + "IMG" + "','"
    					   + "1" + "','"
    					   + String.valueOf(offset) + "','"
    					   + String.valueOf(60) + "',"
    					   + "1" + ","
    					   + "'desc'" + ","
    					   + isReloadNeeded + ","
    					   + 0 + ","
    					   + (int) dItemWidth + ","
    					   + "1"
    					   + ");");    		
       	} 
    }
    
    /** Override screen orientation change control to detect orientation changes for different modes */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
      	
    	orientation = newConfig.orientation;

    	// In on mode the page handles rotation through detectOrientation. In off mode, lineFix
    	// gets the width and height captured in onCreate, which are not updated here, plus the new
    	// orientation.
    	if (viewMode == MODE_ON) {
    		webView.loadUrl("javascript:detectOrientation(" + orientation + ")");
    	} else {
    		webView.loadUrl("javascript:lineFix(" + screenWidth + "," + screenHeight  + "," + orientation + ")");
    	}
    }
    
    final void showLoadingOnUi() {
    	// runOnUiThread runs the task at once on the UI thread and posts it from any other thread,
    	// so this can be called from a worker.
    	runOnUiThread(new CacheClearNetworkRunnable(this));
	}
    
    final void startFetchTask(int itemId, int ownerId) {
    	// Without a network, only NetworkRefreshRunnable is posted to the UI thread. Otherwise the
    	// progress dialog is shown and a FollowUserThread starts with the item and owner ids.
    	if (!NetworkUtils.isNetworkAvailable(this)) {
			runOnUiThread(new NetworkRefreshRunnable(this));
		} else {
	    	DialogUtils.showDialog(this, this.progressDialog);
			new FollowUserThread(this, itemId, ownerId).start();
		}
	}

    /** Handle all activity results in a centralized way */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// RESULT_OK, RESULT_CANCELED and 4540 are distinct values, so at most one of the three
		// independent blocks below runs.
		if (resultCode == RESULT_OK) {
			String sPath, sFbToken;
			switch (requestCode) {
			case 13:
				if (data != null) {
					Bundle extras = data.getExtras();
					// Request 13 is the camera started from onClick; the captured file's path
					// comes back under the key path.
					sPath = extras.getString("path");
					
					sFbToken = SessionManager.getInstance().getUser().getFacebookToken();

					// The activity's own launch intent is reused and redirected to
					// GalleryUploadActivity, so all of its original extras travel along with the
					// added ones.
					Intent intent = getIntent();
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setClassName(getPackageName(), "com.taldetor.android.gallery.activity.GalleryUploadActivity");
					intent.putExtra("picsInGalleryCategory", "camera");
					
					intent.putExtra("path", sPath);
					intent.putExtra("fbToken", sFbToken);
					intent.putExtra("appGalleryName", appGalleryName);
					
					intent.putExtra("fbAppId", fbAppId);
					intent.putExtra("fbAppName", fbAppName);
					
					intent.putExtra("fApiKey", fApiKey);
					intent.putExtra("fApiSecret", fApiSecret);
					
					intent.putExtra("twitterConsumer", twitterConsumer);
					intent.putExtra("twitterConsumerSecret", twitterConsumerSecret);
					
					startActivity(intent);
				}
				break;
			
			case 14:
			case 15:
				// Requests 14 and 15 come from the screens started in isSessionValid. On success,
				// the signed-in user replaces the cached one, is stored under userKey, and the
				// follow list is fetched again.
				user = SessionManager.getInstance().getUser();
				
				/** Update user info in session */
				SessionManager.getInstance().getCache().put("userKey", user);
				
				fetchNetworkItems();
				break;
			}
		}
		
		if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
			case 14:	
			case 15:
				// Backing out of the login, name-edit or terms screen closes this screen too.
				finish();
				break;
			}
		}
	
		if (resultCode == 4540) {
			// Clears the web view state and repeats the session check and load; the user field is
			// kept, so isSessionValid reuses it instead of looking it up again.
			isRefreshed = true;
			
			if (webView != null) {
				webView.clearHistory();
				webView.clearFormData();
				webView.clearCache(true);
			}
				
			loadIfSessionValid();
		}
	}
}
