/*
 * Shows a full-screen list of posting targets, which are Facebook account rows followed by fixed
 * Picasa, Twitter, Dropbox and Flickr rows, and lets the user turn a target on by running that
 * service's authorization screen. onCreate reads the Facebook account JSON and the per-service
 * post flags from the launching Intent. It then starts a session check for each service by loading
 * its checker class through reflection, and builds the list. Each start*Auth method launches a
 * service activity under its own request code. onActivityResult maps the returned code back to the
 * row at selectedIndex, updates the flags and the accounts array, and posts a refresh runnable to
 * the UI thread.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.gallery.activity.PostResultClickListener;
import com.taldetor.android.gallery.activity.PostFlagListenerU;
import com.taldetor.android.gallery.activity.PostFlagListenerS;
import com.taldetor.android.gallery.activity.PostFlagListenerV;
import com.taldetor.android.gallery.activity.PostFlagListenerT;
import com.taldetor.android.gallery.activity.FlickrSessionCheckThread;
import com.taldetor.android.gallery.activity.PostToTarget;
import com.taldetor.android.gallery.activity.PostToCallbackRunnable;
import com.taldetor.android.gallery.activity.PostToCallbackRunnable2;
import com.taldetor.android.gallery.activity.PostToCallbackRunnable3;
import com.taldetor.android.gallery.activity.GalleryUploadPostDispatcher;
import com.taldetor.android.gallery.activity.GalleryUploadPostDispatcherAlt;
import com.taldetor.android.gallery.activity.GalleryUploadPostGridRefresher;
import com.taldetor.android.gallery.activity.GalleryUploadPostFeedRefresher;
import com.taldetor.android.gallery.activity.GalleryUploadPostViewRefresher;
import com.taldetor.android.gallery.activity.GalleryUploadPostListRefresher;
import com.taldetor.android.gallery.activity.GalleryUploadPostAdapterRefresher;
import com.taldetor.android.gallery.activity.UploadPostRefreshRunnable;
import com.taldetor.android.gallery.activity.UploadPostToAdapter;
import garteto.util.SessionListener;
import garteto.util.NetworkUtils;
import garteto.config.ImageTags;
import garteto.request.SessionManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryUploadPostToActivity extends Activity implements ImageTags{
	/**
	 * Prefix prepended to every debug message from this class.
	 */
	private static String logTag = GalleryUploadPostToActivity.class.getSimpleName() + " - ";
	
	/**
	 * Alias of this activity, used as the Context for network checks and Intent targets.
	 */
	Activity activity = this;
	
	/**
	 * Raw list of PostToTarget rows in display order: all Facebook rows first, then Picasa,
	 * Twitter, Dropbox and Flickr. selectedIndex indexes into this list.
	 */
	private ArrayList items;
	UploadPostToAdapter adapter;
	
	/**
	 * The request codes must stay distinct because onActivityResult switches on them. Being final
	 * with constant initializers is what lets them serve as case labels.
	 */
	private final int picasaRequestCode = 13;
	private final int twitterRequestCode = 14;
	private final int dropboxRequestCode = 15;
	private final int flickrRequestCode = 16;
	private final int facebookRequestCode = 17;
	private ProgressDialog progressDialog = null;
	
	/**
	 * JSON array text of Facebook accounts. Text that does not parse as a JSON array makes
	 * loadAccountList print the exception and list only the four fixed rows.
	 */
	private String facebookAccount = "";//fbAppId, userId, userName, userEmail, accessToken;
	
	/**
	 * Parsed Facebook accounts, each with a "checked" boolean read by hasCheckedAccount and
	 * isAccountChecked. It is null when the list held no account, and then noAccountChecked
	 * answers instead.
	 */
	JSONArray accounts = null;
	
	/**
	 * Seeded from the Intent extras, set on a successful auth result and cleared on a cancelled
	 * one.
	 */
	boolean postToPicasa = false;
	boolean postToTwitter = false;
	boolean postToDropbox = false;
	boolean postToFlickr = false;
	
	/**
	 * Give the initial checked state of the four fixed rows in loadAccountList, and follow the
	 * auth results.
	 */
	boolean picasaChecked = false;
	boolean twitterChecked = false;
	boolean dropboxChecked = false;
	boolean flickrChecked = false;
	
	private boolean noAccountChecked = false;
	
	/**
	 * Row in items that the auth result handlers update. It is -1 until set, and it is saved and
	 * restored across recreation so a result that arrives later still targets the same row.
	 */
	int selectedIndex = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the row chosen before the activity was recreated.
		if(savedInstanceState != null){
			selectedIndex = savedInstanceState.getInt("selectedIndex", -1);
		}
		// Window features must be requested before setContentView, which Android enforces by
		// throwing otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.gallery_profile_edit_progress));
		// Cancelable so the back key can dismiss the dialog.
		progressDialog.setCancelable(true);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		setContentView(R.layout.gallery_upload_post_to_dialog);
		Intent data = getIntent(); 
		// Each extra is read only when present, so the field defaults stand otherwise.
		if(data.hasExtra("fbAccountStr")){
			facebookAccount = data.getStringExtra("fbAccountStr");
			Logger.debug(logTag, "onCreate() - fbAccountStr received");
		}		
		
		if(data.hasExtra("postToPicasa")){
			postToPicasa = data.getBooleanExtra("postToPicasa", false);
			Logger.debug(logTag, "onCreate() - postToTwitter: " + postToPicasa);
		}		
		if(data.hasExtra("postToTwitter")){
			postToTwitter = data.getBooleanExtra("postToTwitter", false);
			Logger.debug(logTag, "onCreate() - postToTwitter: " + postToTwitter);
		}		
		if(data.hasExtra("postToDropbox")){
			postToDropbox = data.getBooleanExtra("postToDropbox", false);
			Logger.debug(logTag, "onCreate() - postToDropbox: " + postToDropbox);
		}		
		if(data.hasExtra("postToFlickr")){
			postToFlickr = data.getBooleanExtra("postToFlickr", false);
			Logger.debug(logTag, "onCreate() - postToFlickr: " + postToFlickr);
		}
		
		// Each init call catches its own exceptions, so a service whose checker class cannot be
		// loaded does not stop the others or the list build.
		initPicasaSession();
		initTwitterSession();
		initDropboxSession();
		initFlickrSession();
		
		View button = findViewById(R.id.upload_post_to_change_btn);
		// The change button's click handling is given this activity.
		button.setOnClickListener(new PostResultClickListener(this));
		
		// Runs after the extras are read because the Facebook rows come from facebookAccount.
		loadAccountList();	
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selectedIndex", selectedIndex);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports RESULT_CANCELED to the caller and finishes, then still passes the key on to
		// the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Logger.debug(logTag, "Finishing ...");
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Loads the Dropbox checker by name at runtime and builds it with (Context, app key, app
	 * secret). Any failure along the way (class absent, signature mismatch, or the invoked method
	 * throwing) is printed, and Dropbox is left without a session check.
	 */
	private void initDropboxSession(){
		if(getString(R.string.dropbox_app_key) != null && getString(R.string.dropbox_app_secret) != null){
			try {
				Class dropboxSessionCheckClass = Class.forName("com.taldetor.android.dropbox.DropBoxSessionCheck");				
				
				Class[] arguments_class= new Class[3];

				arguments_class[0] = android.content.Context.class;
				arguments_class[1] = java.lang.String.class;
				arguments_class[2] = java.lang.String.class;

				// getDeclaredConstructor needs the exact parameter types; a mismatch throws
				// NoSuchMethodException into the catch.
				Constructor  dropboxSessionCheckClassConstr = dropboxSessionCheckClass.getDeclaredConstructor(arguments_class);
				
				Object[] arguments = new Object[3];
				arguments[0] = this;
				arguments[1] = getString(R.string.dropbox_app_key);
				arguments[2] = getString(R.string.dropbox_app_secret);
				
				Object dropboxSessionCheckObj = dropboxSessionCheckClassConstr.newInstance(arguments);
	
				final PostFlagListenerU postFlagListener = new PostFlagListenerU(this); 
				 
				// The listener is attached before the check is invoked, so the check's outcome can
				// reach this activity.
				Method methodSetDropboxSessionListener = dropboxSessionCheckClass.getDeclaredMethod("setDropboxSessionListener", new Class[] {SessionListener.class});
				methodSetDropboxSessionListener.invoke(dropboxSessionCheckObj, postFlagListener);
				
				Method methodCheckDropBoxSession = dropboxSessionCheckClass.getDeclaredMethod("checkDropBoxSession");
				methodCheckDropBoxSession.invoke(dropboxSessionCheckObj);	

				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * Same reflective pattern as initDropboxSession, but the Picasa checker's constructor takes
	 * only the Context.
	 */
	private void initPicasaSession() {
		try {
				Class picasaSessionCheckClass = Class.forName("com.taldetor.android.picasa.PicasaSessionCheck");				
				
				Class[] arguments_class= new Class[1];

				arguments_class[0] = android.content.Context.class;
				
				Constructor  picasaSessionCheckClassConstr = picasaSessionCheckClass.getDeclaredConstructor(arguments_class);
				
				Object[] arguments = new Object[1];
				arguments[0] = this;
				
				
				Object picasaSessionCheckObj = picasaSessionCheckClassConstr.newInstance(arguments);
	
				final PostFlagListenerS postFlagListener = new PostFlagListenerS(this); 
				 
				Method methodSetPicasaSessionListener = picasaSessionCheckClass.getDeclaredMethod("setPicasaSessionListener", new Class[] {SessionListener.class});
				methodSetPicasaSessionListener.invoke(picasaSessionCheckObj, postFlagListener);
				
				Method methodCheckPicasaSession = picasaSessionCheckClass.getDeclaredMethod("checkPicasaSession");
				methodCheckPicasaSession.invoke(picasaSessionCheckObj);	

			} catch (Exception e) {
				e.printStackTrace();
			}		
	}
	
	/**
	 * Flickr checker built with (Context, API key, API secret). The listener is attached on this
	 * thread before the check is handed to FlickrSessionCheckThread along with the class and the
	 * instance.
	 */
	private void initFlickrSession(){
		
		if(getString(R.string.fApiKey) != null && getString(R.string.fApiSecret) != null){
			try {
				Class flickrSessionCheckClass = Class.forName("com.taldetor.android.flickr.FlickrSessionCheck");				
				
				Class[] arguments_class= new Class[3];

				arguments_class[0] = android.content.Context.class;
				arguments_class[1] = java.lang.String.class;
				arguments_class[2] = java.lang.String.class;

				Constructor  flickrSessionCheckClassConstr = flickrSessionCheckClass.getDeclaredConstructor(arguments_class);
				
				Object[] arguments = new Object[3];
				arguments[0] = this;
				arguments[1] = getString(R.string.fApiKey);
				arguments[2] = getString(R.string.fApiSecret);
				
				Object flickrSessionCheckObj = flickrSessionCheckClassConstr.newInstance(arguments);
	
				final PostFlagListenerV postFlagListener = new PostFlagListenerV(this); 
				 
				Method methodSetFlickrSessionListener = flickrSessionCheckClass.getDeclaredMethod("setFlickrSessionListener", new Class[] {SessionListener.class});
				methodSetFlickrSessionListener.invoke(flickrSessionCheckObj, postFlagListener);
				
				// the session check runs on its own thread
				new FlickrSessionCheckThread(this, flickrSessionCheckClass, flickrSessionCheckObj).start();

				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * Twitter checker built with the Context alone, its listener attached, and the check invoked
	 * at once on the calling thread.
	 */
	private void initTwitterSession() {
		try {
			Class twitterSessionCheckClass = Class.forName("com.taldetor.android.twitter.TwitterSessionCheck");				
			
			Class[] arguments_class= new Class[1];

			arguments_class[0] = android.content.Context.class;
			
			Constructor  twitterSessionCheckClassConstr = twitterSessionCheckClass.getDeclaredConstructor(arguments_class);
			
			Object[] arguments = new Object[1];
			arguments[0] = this;
			
			
			Object twitterSessionCheckObj = twitterSessionCheckClassConstr.newInstance(arguments);

			final PostFlagListenerT postFlagListener = new PostFlagListenerT(this); 
			 
			Method methodSetTwitterSessionListener = twitterSessionCheckClass.getDeclaredMethod("setTwitterSessionListener", new Class[] {SessionListener.class});
			methodSetTwitterSessionListener.invoke(twitterSessionCheckObj, postFlagListener);

			Method methodCheckTwitterSession = twitterSessionCheckClass.getDeclaredMethod("checkTwitterSession");
			methodCheckTwitterSession.invoke(twitterSessionCheckObj);	

			} catch (Exception e) {
				e.printStackTrace();
			}		
		
	}

	/**
	 * Rebuilds items from scratch. For example, an array of two accounts gives two checked
	 * Facebook rows at indexes 0 and 1, then the fixed rows at 2 to 5. An empty array gives one
	 * unchecked Facebook row and sets accounts to null, so noAccountChecked takes over.
	 */
	private void loadAccountList(){		
			
		ListView lv = (ListView) findViewById(R.id.upload_post_to_list);
		// Detaches the old adapter before items is replaced.
		lv.setAdapter(null); 
        items = new ArrayList();
        JSONObject jsonObject;
		
		try { 
        	accounts = new JSONArray(facebookAccount);
        	int len = accounts.length();
        	if (len == 0) {
        		accounts = null;
        		PostToTarget item = new PostToTarget(this, getString(R.string.accounts_facebook), R.drawable.gallery_fb_ico, "", 0, false);
                items.add(item);
        	}
        	else{
	        	for (int i = 0; i < len; i++) {
	        		jsonObject = accounts.getJSONObject(i);
	        		// Every Facebook row passes 0 in the fifth argument, while the fixed rows pass
	        		// 1 to 4. An entry without "userName" throws into the catch, which keeps the
	        		// rows already added.
	        		PostToTarget item = new PostToTarget(this, getString(R.string.accounts_facebook), R.drawable.gallery_fb_ico, jsonObject.getString("userName"), 0, true);
	                items.add(item);
	        	}	        	 
        	}
        }
        catch (JSONException e) {
			e.printStackTrace();
		} 
		// The fixed rows are appended whether or not the Facebook parse succeeded.
		PostToTarget item = new PostToTarget(this, getString(R.string.accounts_picasa), R.drawable.gallery_picasa_ico, "", 1, picasaChecked);
        items.add(item);
        item = new PostToTarget(this, getString(R.string.accounts_twitter), R.drawable.gallery_twitter_ico, "", 2, twitterChecked);
        items.add(item);
        item = new PostToTarget(this, getString(R.string.accounts_dropbox), R.drawable.gallery_dropbox_ico, "", 3, dropboxChecked);
        items.add(item);
        item = new PostToTarget(this, getString(R.string.accounts_flickr), R.drawable.gallery_flickr_ico, "", 4, flickrChecked);
        items.add(item);
        
		// A new adapter over the rebuilt list; notifyDataSetChanged redraws it right away.
		adapter = new UploadPostToAdapter(this, items);
		lv.setAdapter(adapter); 
		lv.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Package-private so other classes in this package can start the flow. With a network, it
	 * opens the Twitter OAuth activity in this package with the consumer key and secret. Without
	 * one, it only posts PostToCallbackRunnable to the UI thread.
	 */
	final void startTwitterAuth(){
		
		if(NetworkUtils.isNetworkAvailable(activity)){
			Intent twitterActivityIntent = new Intent();
			twitterActivityIntent.addCategory(Intent.CATEGORY_DEFAULT);
			twitterActivityIntent.setClassName(getPackageName(), "com.taldetor.android.twitter.TwitterOAuthActivity");
			twitterActivityIntent.putExtra("twitterConsumer", getString(R.string.twitter_app_consumer_key));
			twitterActivityIntent.putExtra("twitterConsumerSecret", getString(R.string.twitter_app_secret));
			twitterActivityIntent.putExtra("twitterMethod", "auth");
			startActivityForResult(twitterActivityIntent, twitterRequestCode);
		}
		else{
			Logger.debug(Logger.TAG, "Network error occurred");
			runOnUiThread(new PostToCallbackRunnable(this));
		}
		
	}
	
	/**
	 * Opens the Picasa activity in "auth" mode and expects a result under picasaRequestCode. With
	 * no network, it posts PostToCallbackRunnable2 instead.
	 */
	final void startPicasaAuth(){
		
		if(NetworkUtils.isNetworkAvailable(activity)){
			Intent picasaActivityIntent = new Intent();
	        picasaActivityIntent.addCategory(Intent.CATEGORY_DEFAULT);
	        picasaActivityIntent.setClassName(getPackageName(), "com.taldetor.android.picasa.PicasaAuthAndAlbumsActivity");
	        picasaActivityIntent.putExtra("method", "auth");
	        startActivityForResult(picasaActivityIntent, picasaRequestCode);
		}
		else{
			Logger.debug(Logger.TAG, "Network error occurred");
			runOnUiThread(new PostToCallbackRunnable2(this));
		}
	}
	
	/**
	 * Opens the Flickr OAuth activity with the API key and secret. With no network, it posts
	 * PostToCallbackRunnable3 instead.
	 */
	final void startFlickrAuth(){
		
		if(NetworkUtils.isNetworkAvailable(activity)){
			
			Intent flickrActivityIntent = new Intent();
			flickrActivityIntent.addCategory(Intent.CATEGORY_DEFAULT);
			flickrActivityIntent.setClassName(getPackageName(), "com.taldetor.android.flickr.FlickrOAuthActivity");
			flickrActivityIntent.putExtra("fApiKey", getString(R.string.fApiKey));
			flickrActivityIntent.putExtra("fApiSecret", getString(R.string.fApiSecret));		
			flickrActivityIntent.putExtra("method", "auth");
			startActivityForResult(flickrActivityIntent, flickrRequestCode);
		}
		else{
			Logger.debug(Logger.TAG, "Network error occurred");
			runOnUiThread(new PostToCallbackRunnable3(this));
		}
	}
	
	/**
	 * Opens the Dropbox OAuth activity with the app key and secret. With no network, it posts
	 * GalleryUploadPostDispatcherAlt instead.
	 */
	final void startDropboxAuth(){
		
		if(NetworkUtils.isNetworkAvailable(activity)){
			Intent dropboxActivityIntent = new Intent();
			dropboxActivityIntent.addCategory(Intent.CATEGORY_DEFAULT);
			dropboxActivityIntent.setClassName(getPackageName(), "com.taldetor.android.dropbox.DropBoxOAuthMainActivity");

			dropboxActivityIntent.putExtra("dropboxConsumerKey", getString(R.string.dropbox_app_key));
			dropboxActivityIntent.putExtra("dropboxConsumerSecret", getString(R.string.dropbox_app_secret));

			dropboxActivityIntent.putExtra("dropboxMethod", "dropboxMethodAuth");				
			startActivityForResult(dropboxActivityIntent, dropboxRequestCode);
		}
		else{
			Logger.debug(Logger.TAG, "Network error occurred");
			runOnUiThread(new GalleryUploadPostDispatcherAlt(this));
		}
	}
	
	/**
	 * Asks the Facebook activity for the user's info, passing the app id and the current session
	 * user's Facebook token. With no network, it posts GalleryUploadPostDispatcher instead.
	 */
	final void startFacebookAuth(){
		
		if(NetworkUtils.isNetworkAvailable(activity)){ 
			
			Intent fbActivity = new Intent();
			fbActivity.setClassName(activity, "com.taldetor.android.facebook.activity.FacebookMainActivity");
			fbActivity.putExtra("fbAppId", getString(R.string.app_id)); 
			// SessionManager must already hold a user here, since getUser() is dereferenced
			// directly.
			fbActivity.putExtra("fbToken", SessionManager.getInstance().getUser().getFacebookToken());
			fbActivity.putExtra("method", "getUserInfo");

			
			fbActivity.putExtra("fbAppName", getString(R.string.app_name));  
			fbActivity.putExtra("picsinCategory", getString(R.string.app_name));  
			// Clears activities above the target and resets its task if needed before launching.
			fbActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivityForResult(fbActivity, facebookRequestCode);
		}
		else{
			Logger.debug(Logger.TAG, "Network error occurred");
			runOnUiThread(new GalleryUploadPostDispatcher(this));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			switch(requestCode){
			case facebookRequestCode:
				// Missing extras become empty strings, so the JSON object below always has all
				// five keys.
				String userId = data.hasExtra("userId") ? data.getStringExtra("userId") : "";
				String userName = data.hasExtra("userName") ? data.getStringExtra("userName") : "";
				String userProfileUrl = data.hasExtra("userProfileUrl") ? data.getStringExtra("userProfileUrl") : "";
				String userEmail = data.hasExtra("userEmail") ? data.getStringExtra("userEmail") : "";
				String accessToken = data.hasExtra("accessToken") ? data.getStringExtra("accessToken") : "";
				
				// The new account is stored already checked and appended to accounts, creating the
				// array if it was null. hasCheckedAccount then counts it.
				JSONObject acc = new JSONObject();
		        try {
					acc.put("userId", userId);
					acc.put("userName", userName);
					acc.put("userEmail", userEmail);
					acc.put("userProfileUrl", userProfileUrl);
					acc.put("accessToken", accessToken);
					acc.put("checked", true);			
					
					if (accounts == null)
						accounts = new JSONArray();
					accounts.put(acc);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
		        ((PostToTarget)items.get(selectedIndex)).setAccessToken(userName);
		        ((PostToTarget)items.get(selectedIndex)).setChecked(true);
		        // noAccountChecked is set only if accounts is somehow still null after the block
		        // above.
		        if (accounts == null)
		        	noAccountChecked = true;
		        runOnUiThread(new UploadPostRefreshRunnable(this));
				break;
			case flickrRequestCode:
				// Each fixed-service success sets both the row's flags to true before marking the
				// row at selectedIndex and posting a refresh.
				flickrChecked = true;
				postToFlickr = true;
				((PostToTarget)items.get(selectedIndex)).setChecked(flickrChecked);
				runOnUiThread(new GalleryUploadPostListRefresher(this));
				break;
			case dropboxRequestCode:
				dropboxChecked = true;
				postToDropbox = true;
				((PostToTarget)items.get(selectedIndex)).setChecked(dropboxChecked);
				runOnUiThread(new GalleryUploadPostGridRefresher(this));
				break;
			case twitterRequestCode:
				twitterChecked = true;
				postToTwitter = true;
				((PostToTarget)items.get(selectedIndex)).setChecked(twitterChecked);
				runOnUiThread(new GalleryUploadPostFeedRefresher(this));
				break;
			case picasaRequestCode:
				picasaChecked = true;
				postToPicasa = true;
				((PostToTarget)items.get(selectedIndex)).setChecked(picasaChecked);
				runOnUiThread(new GalleryUploadPostViewRefresher(this));
				break;
			}
		}
		else if(resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_FIRST_USER){
			switch(requestCode){
			case facebookRequestCode:
				// The Facebook case indexes accounts with the row index selectedIndex. That lines
				// up because the Facebook rows come first in items, in the same order as accounts.
				if (accounts == null)
					noAccountChecked = false;
				else
				try {
					((JSONObject)accounts.get(selectedIndex)).put("checked", false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case flickrRequestCode:
				flickrChecked = false;
				postToFlickr = false;
				((PostToTarget)items.get(selectedIndex)).setChecked(flickrChecked);
				break;
			case dropboxRequestCode:
				dropboxChecked = false;
				postToDropbox = false;
				((PostToTarget)items.get(selectedIndex)).setChecked(dropboxChecked);
				break;
			case twitterRequestCode:
				twitterChecked = false;
				postToTwitter = false;
				((PostToTarget)items.get(selectedIndex)).setChecked(twitterChecked);
				break;
			case picasaRequestCode:
				picasaChecked = false;
				postToPicasa = false;
				((PostToTarget)items.get(selectedIndex)).setChecked(picasaChecked);
				break;
			}
			// A single refresh follows any refusal, whatever the request code.
			runOnUiThread(new GalleryUploadPostAdapterRefresher(this));
		}
	}
	
	/**
	 * Counts the checked entries in accounts. For example, [{checked:true},{checked:false}] gives
	 * cc = 1 and returns true. An entry without a boolean "checked" throws, and the method returns
	 * whether the entries before it included a checked one.
	 */
	final boolean hasCheckedAccount(){
		int cc = 0;
		if (accounts == null)
			return noAccountChecked;
		
		try{
			for (int i = 0; i < accounts.length(); i++) {
				JSONObject acc = accounts.getJSONObject(i);
				boolean checked = acc.getBoolean("checked");
				if (checked)
					cc++;
			}
		}
		catch(Exception e){
			
		}
		
		return cc != 0;
	}
	
	/**
	 * accountId indexes accounts directly. An empty array returns false, and an out-of-range index
	 * throws JSONException, which is printed before returning false.
	 */
	final boolean isAccountChecked(int accountId){
		if (accounts == null)
			return noAccountChecked;
		
		try {
			if (accounts.length() > 0){  
				JSONObject acc = accounts.getJSONObject(accountId);
				// A missing or non-boolean "checked" reads as false.
				return acc.optBoolean("checked", false);
			}				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
