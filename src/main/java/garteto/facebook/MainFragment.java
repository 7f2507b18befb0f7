/*
 * Shows an account picker and, once an account is chosen, either returns it to the starting
 * activity or builds a four-tab browser for it. onActivityCreated reads the intent extras, loads
 * the accounts saved under "fbAccounts" and calls restoreSession, which requests user info for a
 * passed token, loads a lone saved account, opens the chooser dialog for several, or shows login
 * for none. loadAccount then acts on the "method" extra: return the user fields through the
 * activity intent, open a wall-post or upload activity, or build the tabs and select one after a
 * delay. Callbacks and runnables receive this fragment as their owner.
 */
package garteto.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.facebook.FacebookRequest;
import com.taldetor.android.facebook.FacebookSession;
import com.taldetor.android.facebook.Util;
import com.taldetor.android.facebook.activity.FacebookWallPostActivity;
import com.taldetor.android.facebook.activity.UploadToFacebookActivity;
import com.taldetor.android.facebook.util.FacebookUserInfoHolder;
import com.taldetor.android.facebook.util.SessionStore;

import java.util.HashMap;

import garteto.util.AlbumCache;
import garteto.util.FragmentActionsListener;
import garteto.util.NetworkUtils;
import garteto.tabs.TabInfo;
import garteto.tabs.TabsFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement FragmentActionsListener.
 */
public class MainFragment extends TabsFragment {
	/**
	 * Prefix for Logger.debug messages; the trailing " - " separates it from the message text.
	 */
	public static final String TAG = MainFragment.class.getSimpleName() + " - ";
	FragmentActionsListener actionsListener;

	
	// app params
	private String appId = null;
	/**
	 * Comes from the "fbToken" extra. restoreSession sets it to null when it equals "invalid" or
	 * "imitate invalid", which sends control down the saved-accounts path.
	 */
	String token = null;	
	String savedUserId = null;
	/**
	 * Chooses what loadAccount does after an account is loaded. The default "main", like any value
	 * other than "fbConnect", "getUserInfo", "wallPost" or "upload", builds the tabs.
	 */
	String method = "main";
	private String imagePath = null;
	private String appName = null;
	private String appShortName = null;
	private String picsinCategory = null;
	private boolean showPicsin = true;
	private String itemCode = null;

	private String postLink = null;
	private String postImageUrl = null;
	private String postMessage = null;
	/**
	 * When true, postToWall sends the feed post itself through postFeed instead of opening the
	 * wall-post activity.
	 */
	private boolean postDirectly = false;

	
	
	/**
	 * The current account's fields. They are filled from a saved account, the intent or a
	 * user-info reply, copied to FacebookUserInfoHolder by syncSession, and written into intents
	 * by returnToCaller and postFeed.
	 */
	String userId = null;
	String userName = null;
	String userProfileUrl = null;
	String userEmail = null;
	String accessToken = null;
	FacebookSession session = null;
	FacebookRequest graphRequest = null;
	
	boolean connected = false;
	/**
	 * Set by requestLogout. While it is true, logout() calls graphRequest.logout at once instead
	 * of asking for confirmation. loadAccount resets it when it creates a new session.
	 */
	boolean logoutPending = false;
	boolean newToken = false;
	/** Set by a log-in asked to keep its session; handed to the user-info holder. */
	boolean keepSession = false;
	
	/**
	 * Saved accounts, each an object with the keys userId, userName, userProfileUrl, userEmail and
	 * accessToken. onActivityCreated replaces it with the array loaded from prefs.
	 */
	JSONArray accounts = new JSONArray();
	final AlbumCache prefs = new AlbumCache();

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs this fragment, so
	 * the delayed tab-selection runnables from loadAccount run there.
	 */
	Handler handler = new Handler();

	FragmentActivity activity = null;

	private TabInfo albumsTab = null;
	private TabInfo friendsTab = null;
	
	private View rootView = null;
	/**
	 * Tab fragments keyed by the same tags that setupTabs gives their tabs. It is null until the
	 * first tab setup and lets removeFragments clear the previous set when an account is loaded
	 * again.
	 */
	public HashMap<String, Fragment> fragments = null;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try{
			// The cast makes a host without the interface fail at attach time, with a message
			// naming the activity.
			actionsListener = (FragmentActionsListener)activity;
		}
		catch(ClassCastException e){
			throw new ClassCastException(activity.toString() + " must implement FragmentActionsListener");
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);    	
    }
    

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ak_facebook_accounts_main, container, false);
		
		return rootView;
	}	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// readIntentExtras must run before restoreSession, which needs appId for the new session
		// and token to choose its branch. A missing "fbAppId" extra throws IllegalStateException
		// here.
		activity = getActivity();
		
		readIntentExtras();		
	
		// retrieve saved 
		// accounts
		accounts = prefs.load(activity, "fbAccounts", new JSONArray()); 

		Logger.debug(TAG, new Object[]{" onCreate() : fbAccountsArray.size = " + accounts.length()});
		
		// token
		try {
			// Only the no-token branch lets a JSONException out. The token branch catches its own
			// exceptions.
			restoreSession();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void restoreSession() throws JSONException {
		// A fresh session and request object are built on every call and replace any earlier ones.
		session = new FacebookSession(appId);
		graphRequest  = new FacebookRequest(session);

		if("imitate invalid".equals(token) || "invalid".equals(token))
			token = null;

		// if we have a saved accesstoken, try restoring it
		if(token != null){ 
			Logger.debug(TAG, new Object[]{"fb token is not null"});
			try {
				session.setAccessToken(token);
				session.setAccessExpires(0L); // makes the session valid 
															
				SessionStore.save(session, activity.getApplicationContext()); // saves the session			
				
				connected = false;
				
				// the token may be invalid, request the user info
				if(NetworkUtils.isNetworkAvailable(activity)){ 
					// UserInfoCallback handles the "me" reply, so this branch loads no account
					// itself.
					requestUserInfo();
				}
				else if(accounts.length() == 0){ // no connection 
					// Offline with a token but no saved account, nothing can be loaded, so the
					// host gets error code 10001.
					actionsListener.onError(10001);
				}
				else if(accounts.length() == 1){  // select from saved accounts and go on
					// Only index 0 is read because this branch runs with exactly one saved
					// account. A key that is absent, as when saveAccount stored a null field,
					// reads as null.
					JSONObject jo = accounts.getJSONObject(0);
					userId = jo.optString("userId", null);
					userName = jo.optString("userName", null);
					userProfileUrl = jo.optString("userProfileUrl", null);
					userEmail = jo.optString("userEmail", null);
					accessToken = jo.optString("accessToken", null);
					
					syncSession();
					loadAccount(false);
				}
				else if(accounts.length() > 1){  // ask the user which to use
					// FbRequestDialog lets the user pick an account; it gets this fragment as its
					// target.
					showAccountsDialog();
				}
			} 
			catch (Exception e) {

				e.printStackTrace();
			}		
		} 
		else { // no token, use the saved accounts or show login
			Logger.debug(TAG, new Object[]{"fb token is null"});
			// This path does not check the network. A single account is loaded as stored, and an
			// empty list leads to login with forceNew true instead of an error code.
			if(accounts.length() == 1){ // select from saved accounts and go on
				JSONObject jo = accounts.getJSONObject(0);
				userId = jo.optString("userId", null);
				userName = jo.optString("userName", null);
				userProfileUrl = jo.optString("userProfileUrl", null);
				userEmail = jo.optString("userEmail", null);
				accessToken = jo.optString("accessToken", null);

				syncSession();
				loadAccount(false);
			}
			else if(accounts.length() > 1){  // ask the user which to use
				showAccountsDialog();
			}
			else{ // The accounts array is empty, show login
				connected = false;
				showLogin(true);
			}
		}
	}
	
	/**
	 * Stores the user details in the UserInfoHolder object so they 
	 * can be accessed from other classes
	 */
	final void syncSession(){
		FacebookUserInfoHolder cached = FacebookUserInfoHolder.getInstance();
		// getInstance may return null; then nothing is copied and only this fragment holds the
		// user fields.
		if(cached != null){
			cached.setUserId(userId);
			cached.setUserName(userName);
			cached.setUserEmail(userEmail);
			cached.setUserProfileUrl(userProfileUrl);
			cached.setAccessToken(accessToken);
		}
	}
	
	/**
	 * shows the login button in the view
	 */
	public void showLogin(boolean forceNew) {
		try {
			// ReloadRunnable runs on the UI thread. forceNew is true from the empty-accounts path
			// and false from the clear-session menu item. Any exception here is only printed.
			activity.runOnUiThread(new ReloadRunnable(this, forceNew));
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	

	/**
	 * Fires graph request to get user info for the account  
	 */
	public void requestUserInfo(){		
		if(!NetworkUtils.isNetworkAvailable(activity)){
			// The "me" request below is issued whether or not this runnable was posted;
			// UserInfoCallback gets its reply.
			activity.runOnUiThread(new ClearSessionRunnable(this));
		}
		graphRequest.request("me", new UserInfoCallback(this));
	}
	
	final void requestLogout() {
		// The flag is set before the call so that a later logout() skips the confirmation dialog.
		// When graphRequest is null, only the flag changes.
		logoutPending = true;
		if(graphRequest!=null){
			graphRequest.logout(activity.getApplicationContext(), new AccountsRequestListener(MainFragment.this));
		}			
	}
	
	/**
	 * load selected account user info
	 * @param fromIntent - whether to take the user info from the account sent in the activity intent
	 */
	public void loadAccount(boolean fromIntent) {
		// A missing or invalid session is replaced, and logoutPending is reset along with it.
		if(session == null || !session.isSessionValid()){ 
			session = new FacebookSession(appId);
			graphRequest  = new FacebookRequest(session);
			logoutPending = false;
		}
		
		if(fromIntent){ // update fields from the intent
			Intent intent = activity.getIntent();
			
			// Only extras that are present overwrite a field. Absent ones keep the values from
			// restoreSession or an earlier load.
			if(intent.hasExtra("userId")){
				userId = intent.getStringExtra("userId");
			}
			if(intent.hasExtra("userName")){
				userName = intent.getStringExtra("userName");
			}
			if(intent.hasExtra("userProfileUrl")){
				userProfileUrl = intent.getStringExtra("userProfileUrl");
			}
			if(intent.hasExtra("userEmail")){
				userEmail = intent.getStringExtra("userEmail");
			}			
			if(intent.hasExtra("accessToken")){
				accessToken = intent.getStringExtra("accessToken");
			}

			syncSession();
		}

		// The token goes onto whichever session survived the check above. The session is then
		// saved and read straight back from SessionStore.
		session.setAccessToken(accessToken);
		session.setAccessExpires(0L); // makes the session valid
		
		SessionStore.save(session, activity);
		SessionStore.restore(session, activity);

		// act depending on the method
		if("fbConnect".equals(method)){
			// In this class newToken becomes true only here. returnToCaller and postFeed send it
			// back.
			newToken = true;

			if(FacebookUserInfoHolder.getInstance() != null)
				FacebookUserInfoHolder.getInstance().setNewToken(newToken);

			returnToCaller();
		} 
		else if("getUserInfo".equals(method)){
			returnToCaller();
		}
		else if("wallPost".equals(method)){
			// Null friend arguments mean the user's own wall.
			postToWall(null, null);
		}
		else if("upload".equals(method)){
			startUpload();
		} 
		else
		{
			// The tab strip lives in R.id.subMenu. Tab views left from an earlier load are cleared
			// on the UI thread before new tabs are added.
			final LinearLayout submenu = (LinearLayout)rootView.findViewById(R.id.subMenu);
			if(submenu.getChildCount() > 0 )
			{
				activity.runOnUiThread(new ClearViewsRunnable(this, submenu));
			}
			
			// here, we have a 'connected' user, setup the tabs 
			if(fragments != null){
				// Fragments from the previous tab set are removed before the map is replaced;
				// otherwise they would stay in the fragment manager under the old tags.
				removeFragments();
			}
			
			fragments = new HashMap<String, Fragment>();
			
			setupTabs();
			
			activity.runOnUiThread(new LayoutParamsRunnable(this, submenu));
			
			Intent intent = activity.getIntent();
			// These extras go into the activity's own intent, not a new one, so any code that
			// reads getIntent() afterwards sees the loaded account.
			intent.putExtra("userId", userId);
			intent.putExtra("userName", userName);
			
			// select the tab, depending on the method
			if("friendWallPost".equals(method)){
				intent.putExtra("friendWall", true);
				
				// Each branch selects its tab through a runnable posted 2000 ms later on handler.
				// friendWallPost and getFriends both lead to the friends side and differ in the
				// friendWall flag and the runnable used.
				handler.postDelayed(new FriendsReloadRunnable(this), 2000);				
			}
			else if("getFriends".equals(method)){
				intent.putExtra("friendWall", false);
				handler.postDelayed(new FriendsTabRunnable(this), 2000);
			}
			else // go to my albums tab
			{				
				handler.postDelayed(new MyAlbumsTabRunnable(this), 2000);
			}
		}
	}
		
	
	private void setupTabs()
	{
		// Configures the TabsFragment base before any addTab call: the fragment manager, this
		// fragment as content fragment, the submenu that holds the tab buttons, the tab_frame
		// container, and the normal and selected text colours.
		setFragmentManager(getFragmentManager());
		setContentFragment(this);
		setLayoutId(R.id.subMenu);
		setContainerId(R.id.tab_frame);
		setNormalColor(activity.getResources().getColor(R.color.ak_facebook_subtitle_text_color));
		setSelectedColor(activity.getResources().getColor(R.color.ak_facebook_text_color));
		
		// Each tab fragment gets this fragment as its target, so it can reach it through
		// getTargetFragment. Its tab tag doubles as its key in fragments.
		FacebookAlbumsFragment f = new FacebookAlbumsFragment();
		f.setTargetFragment(this, 0);
		
		albumsTab = new TabInfo(activity, "My Albums", "albumsFragment", f, new RetryClickListener(this, f), false);
		addTab(albumsTab);
		fragments.put("albumsFragment", f);
		
		FacebookFriendsFragment friendsFrag = new FacebookFriendsFragment();
		friendsFrag.setTargetFragment(this, 0);
		
		friendsTab = new TabInfo(activity, "Friends", "friendsFragment", friendsFrag, new ButtonClickListener(this, friendsFrag), false);
		addTab(friendsTab);
		fragments.put("friendsFragment", friendsFrag);
		
		FacebookTagsFragment taggedfrag = new FacebookTagsFragment();
		taggedfrag.setTargetFragment(this, 0);
		
		TabInfo taggedTab = new TabInfo(activity, "My Photos", "myPhotosFragment", taggedfrag, new ButtonClickListener2(this, taggedfrag), false);
		addTab(taggedTab);
		fragments.put("myPhotosFragment", taggedfrag);
		
		FacebookFeedsFragment newsFeedsFrag = new FacebookFeedsFragment();
		newsFeedsFrag.setTargetFragment(this, 0);
		
		TabInfo newsFeedsTab = new TabInfo(activity, "News Feed", "newFeedsFragment", newsFeedsFrag, new ClickListener(this, newsFeedsFrag), false);
		addTab(newsFeedsTab);
		fragments.put("newFeedsFragment", newsFeedsFrag);
	}
	
	public void removeFragments()
	{
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		for (Fragment frg : fragments.values()) {
			
			Fragment existingFragment = fm.findFragmentByTag(frg.getTag());
			// A fragment is removed only while the manager still holds it as added and not already
			// removing, and the activity is not finishing. The rest are skipped.
			if(existingFragment != null && existingFragment.isAdded() && !existingFragment.isRemoving() && !activity.isFinishing())
			{
				ft.remove(existingFragment);
			}
		}

		// commitAllowingStateLoss does not throw when the activity state has already been saved,
		// unlike commit.
		ft.commitAllowingStateLoss();
	}
	
	
	void showAccountsDialog() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// An open dialog under "accountsFragment" is removed in the same transaction, so a second
		// call replaces the chooser instead of stacking another. show() commits ft.
		Fragment prev = getFragmentManager().findFragmentByTag("accountsFragment");
		if (prev != null) {
			ft.remove(prev);
		}
	
		// Create and show the dialog.
		DialogFragment newFragment = FbRequestDialog.newInstance(method, appId);
		newFragment.setTargetFragment(this, 0);
		newFragment.show(ft, "accountsFragment");
	}
	
	
	
	/**
	 * Saves the loaded user's account when it is not stored yet, so the user then chooses among
	 * the saved accounts.
	 * @return whether the account was new
	 */
	final boolean shouldChooseAccount(){
		return addAccountIfMissing();
	}

	/**
	 * A friend was picked on the friends tab in friend-wall mode: post to that friend's wall.
	 */
	public void onFriendSelected(String friendId, String friendName) {
		postToWall(friendId, friendName);
	}

	/**
	 * Checks whether an account is not stored in the prefs json array
	 * @return whether the account was added to the prefs
	 */
	final boolean addAccountIfMissing(){
		boolean exists = false;
		
		try {
			// Every entry is checked without stopping early. Example: stored ids "1" and "2" with
			// userId "2" give exists true, nothing saved and false returned; userId "3" appends an
			// entry and returns true. An entry without "userId" makes getString throw, which is
			// printed and skips saving.
			for(int i = 0; i < accounts.length(); i++){
				JSONObject jo = accounts.getJSONObject(i);
				String ui = jo.getString("userId");
				// A null userId never matches, because equals returns false for a null argument.
				if(ui.equals(userId)){
					exists = true;
				}		
			}
		
			if(!exists){
				saveAccount();		
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return !exists;
	}
		
	/**
	 * adds an account to the prefs json array
	 */
	final void saveAccount(){
			// Appends without a duplicate check, so addAccountIfMissing does that first. The whole
			// array is then persisted under "fbAccounts", the key that onActivityCreated loads and
			// UserInfoCallback2 also writes.
			try {
				// save to shared prefs
				JSONObject jo = new JSONObject();
				jo.put("userId", userId);
				jo.put("userName", userName);
				jo.put("userProfileUrl", userProfileUrl);
				jo.put("userEmail", userEmail);
				jo.put("accessToken", accessToken);

				accounts.put(jo);
				
				prefs.save(activity.getApplicationContext(), "fbAccounts", accounts);
			} 
			catch (Exception e) {
				e.printStackTrace();
			}		
	}
	
	final void logout() {
		// logoutPending true means requestLogout has already run, so the session is logged out
		// without asking again.
		if(!logoutPending){
			// ask the user or continue
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// The dialog cannot be cancelled, so the user must pick Yes or No. Both listeners
			// receive this fragment.
			builder.setMessage("Are you sure you want to Logout ?")
			       .setCancelable(false)
			       .setPositiveButton("Yes", new ConfirmListener(this))
			       .setNegativeButton("No", new CancelListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
		else{
			graphRequest.logout(activity, new AccountsRequestListener(this));
		}
	}	

	/**
	 * returns the user info back to the caller
	 */
	public void returnToCaller(){
		// The results go into the activity's own intent, not a new one, before the host is told
		// through onActionResult(131).
		Intent intent = activity.getIntent();
		intent.putExtra("userId", userId);
		intent.putExtra("userName", userName);
		intent.putExtra("userProfileUrl", userProfileUrl);
		intent.putExtra("userEmail", userEmail);
		intent.putExtra("newToken", newToken);
		intent.putExtra("accessToken", accessToken);		
		
		actionsListener.onActionResult(131);
	}
	
	/**
	 * starts upload to facebook
	 */
	public void startUpload() {
		Intent intent = new Intent(getActivity(), UploadToFacebookActivity.class);
		intent.putExtra("fbAppId", appId);
		intent.putExtra("path", imagePath);
		intent.putExtra("fbAppName", appName);
		intent.putExtra("picsinCategory", picsinCategory);
		intent.putExtra("userId", userId);
		intent.putExtra("userName", userName);
		intent.putExtra("itemCode", itemCode);

		
		// Started on the activity rather than the fragment, so the result for request code 54
		// arrives in the activity's onActivityResult.
		activity.startActivityForResult(intent, 54);
	}	

	
	/**
	 * starts post to wall activity
	 * can be called without friendId or friendName parameters 
	 * @param friendId
	 * @param friendName
	 */
	public void postToWall(String friendId, String friendName) {
		// Offline, neither path runs and only the no-connection runnable is posted.
		if(NetworkUtils.isNetworkAvailable(getActivity())){
			if(postDirectly){
				// postFeed builds the post from the postLink, postImageUrl and postMessage extras
				// and sends it with no editing screen.
				postFeed(friendId);
			}
			else{

				Intent i = new Intent(getActivity(),FacebookWallPostActivity.class);
				i.putExtra("fbAppId",appId);
				i.putExtra("path", imagePath);
				i.putExtra("postLink", postLink);
				i.putExtra("appName", appShortName);
				i.putExtra("userId",userId);
				i.putExtra("userName",userName);
				i.putExtra("picsinCategory",picsinCategory);
				i.putExtra("itemCode",itemCode);
				// Friend extras are added only when given, so a post to the user's own wall
				// reaches the activity with no friendId or friendName extra.
				if(friendId != null){
					i.putExtra("friendId",friendId);
				}
				if(friendName != null){
					i.putExtra("friendName",friendName);
				} 		
				
				// Request code 49, like 54 in startUpload, is delivered to the activity rather
				// than to this fragment.
				getActivity().startActivityForResult(i, 49);
			}
		}
		else{
			showNoConnection();
		}
	}
	
	private void readIntentExtras() {
		Intent intent = activity.getIntent();
		
		// retrieve data from the intent
		if(intent.hasExtra("fbAppId")){
			// fbAppId is the only required extra, because without it no session can be built.
			// Every other field keeps its default when its extra is absent.
			appId = intent.getStringExtra("fbAppId");
			Logger.debug(TAG, new Object[]{"onCreate() - facebookAppId: " + appId});
		}
		else{
			throw new IllegalStateException();
		}

		if(intent.hasExtra("fbToken")){
			token = intent.getStringExtra("fbToken");
			// The token value is masked in the log.
			Logger.debug(TAG, new Object[]{"onCreate() - facebookToken: ***"});
		}			
		if(intent.hasExtra("savedUserId")){
			savedUserId = intent.getStringExtra("savedUserId");
			Logger.debug(TAG, new Object[]{"onCreate() - facebookSavedUserId: " + savedUserId});
		}
		if(intent.hasExtra("method")){
			method = intent.getStringExtra("method");
			Logger.debug(TAG, new Object[]{"onCreate() - facebookMethod: " + method});
		}
		if(intent.hasExtra("path")){
			imagePath = intent.getStringExtra("path");
			Logger.debug(TAG, new Object[]{"onCreate() - imagePath: " + imagePath});
		}
		if(intent.hasExtra("fbAppName")){
			appName = intent.getStringExtra("fbAppName");
			Logger.debug(TAG, new Object[]{"onCreate() - facebookAppName: " + appName});
		}
		if(intent.hasExtra("picsinCategory")){
			picsinCategory = intent.getStringExtra("picsinCategory");
			Logger.debug(TAG, new Object[]{"onCreate() - picsinCategory: " + picsinCategory});
		}
		
		// shortname of the app
		if (intent.hasExtra("appName")) {
			// "appName" fills appShortName, separate from the "fbAppName" extra read into appName.
			// The wall-post activity gets the short name and the upload activity the other.
			appShortName = intent.getStringExtra("appName");
			Logger.debug(TAG, new Object[]{"onCreate() - appShortName: " + appShortName});
		}
		if (intent.hasExtra("showPicsin")) {
			showPicsin = intent.getBooleanExtra("showPicsin", true);
			Logger.debug(TAG, new Object[]{"onCreate() - showPicsin: " + showPicsin});
		}	
		if (intent.hasExtra("itemCode")) {
			itemCode = intent.getStringExtra("itemCode");
			Logger.debug(TAG, new Object[]{"onCreate() - uploadCodeForUpload: " + itemCode});
		}
		if (intent.hasExtra("postDirectly")) {
			postDirectly = intent.getBooleanExtra("postDirectly", false);
			Logger.debug(TAG, new Object[]{"onCreate() - postDirecly: " + postDirectly});
		}
		if (intent.hasExtra("postLink")) {
			postLink = intent.getStringExtra("postLink");
			Logger.debug(TAG, new Object[]{"onCreate() - postImageLink: " + postLink});
		}
		if (intent.hasExtra("postMessage")) {
			postMessage = intent.getStringExtra("postMessage");
			Logger.debug(TAG, new Object[]{"onCreate() - postMessage: " + postMessage});
		}
		if (intent.hasExtra("postImageUrl")) {
			postImageUrl = intent.getStringExtra("postImageUrl");
			Logger.debug(TAG, new Object[]{"onCreate() - postImageUrl: " + postImageUrl});
		}
	}
	
	private void showNoConnection(){
		// ErrorRunnable runs on the UI thread. Both postToWall and postFeed reach it when offline.
		getActivity().runOnUiThread(new ErrorRunnable(MainFragment.this));
	}
	
	 @Override
	 public void onPrepareOptionsMenu(Menu menu) {
		 // onPrepareOptionsMenu runs each time the menu is shown, so clearing first keeps the two
		 // items from being added again.
		 menu.clear();
		 addMenuItems(menu);
		 super.onPrepareOptionsMenu(menu);
	 }
	 
	 private void addMenuItems(Menu menu) {	
		 // Menu.NONE is 0, so the ids are 250 for the clear-session item and 561 for the
		 // clear-cache item. onOptionsItemSelected switches on the same expressions.
		 menu.add(Menu.NONE, Menu.NONE + 250, 0, getResources().getString(R.string.ak_fb_clear_session));
		 menu.add(Menu.NONE, Menu.NONE + 561, 0, getResources().getString(R.string.ak_fb_clear_cache));
	}

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 switch(item.getItemId()){
		 case Menu.NONE + 561:
			 // With a valid session, the clear-cache item hands off to ActionRunnable on the UI
			 // thread. Without one, it wipes the stored session and cookies and reports error
			 // 10001.
			 if(session.isSessionValid()){
				 getActivity().runOnUiThread(new ActionRunnable(MainFragment.this));
			 }
			 else{
				 SessionStore.clear(getActivity());
				 Util.clearCookies(getActivity());
				 Logger.debug("FB session not valid cant' do logouting.");
				 actionsListener.onError(10001);
			 }
			 break;
		 case Menu.NONE + 250:
			 // The clear-session item drops the token, cookies and stored session, then shows
			 // login with forceNew false. Both cases still return super's result.
			 session.setAccessToken((String)null);
			 Util.clearCookies(getActivity());
			 SessionStore.clear(getActivity());
			 showLogin(false);
			 break;
		 }
		 return super.onOptionsItemSelected(item);
	 }

	 
	 /**
	  * posts to the targeted friend on the targeted wall 
	  * 
	  * @param friendId can be NULL (post to my wall)
	  */
	 public void postFeed(String friendId) {
		if(NetworkUtils.isNetworkAvailable(getActivity())){
			// Example: when postLink is null or "", postImageUrl is sent as the link. Otherwise
			// postLink is the link, and postImageUrl is still the picture and source.
			String link = postLink != null && !postLink.equals("") ? postLink : postImageUrl;

			Bundle parambundle = new Bundle();
			parambundle.putString("picture", postImageUrl);
			parambundle.putString("source", postImageUrl);
			parambundle.putString("link", link);
			// A message that is null or only whitespace is left out of the post.
			if(postMessage != null && !("".equals(postMessage.trim())))
			parambundle.putString("message", postMessage);

			// A null friendId posts to "me/feed"; otherwise the path is friendId + "/feed".
			// FriendCallback gets the reply.
			if(friendId == null){
				graphRequest.request("me/feed", parambundle, "POST", new FriendCallback(this), null);
			}
			else{
				graphRequest.request(friendId + "/feed", parambundle, "POST", new FriendCallback(this), null);
			}

			// The result carries the same account fields that returnToCaller puts on the activity
			// intent.
			Intent resultIntent = new Intent();
			resultIntent.putExtra("newToken", newToken);
			resultIntent.putExtra("accessToken", accessToken);
			resultIntent.putExtra("userId", userId);
			resultIntent.putExtra("userName", userName);
			resultIntent.putExtra("userProfileUrl", userProfileUrl);
			resultIntent.putExtra("userEmail", userEmail);
			// RESULT_CANCELED stands until FriendCallback's reply sets RESULT_OK
			// for a post that went through.
			getActivity().setResult(Activity.RESULT_CANCELED, resultIntent);
		}
		else{
			// Offline, the error runnable is posted and the result is RESULT_CANCELED with the
			// activity's own intent attached.
			showNoConnection();

			Intent resultIntent = new Intent();
			resultIntent.putExtra("newToken", newToken);
			resultIntent.putExtra("accessToken", accessToken);
			resultIntent.putExtra("userId", userId);
			resultIntent.putExtra("userName", userName);
			resultIntent.putExtra("userProfileUrl", userProfileUrl);
			resultIntent.putExtra("userEmail", userEmail);
			getActivity().setResult(Activity.RESULT_CANCELED, getActivity().getIntent());
		}
	 }
}
