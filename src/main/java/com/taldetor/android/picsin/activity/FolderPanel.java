/*
 * Shows the device's image folders in a grid and lets the user hide, unhide, rename or delete
 * them, sort them, and switch among the picker sources that ImagePickerController handles.
 * onCreate sizes the grid from the display and sets a FolderAdapter, or a ThumbnailGridView from
 * SDK 8, as both the grid's adapter and its item-click listener. onPostCreate then starts
 * FolderLoadTask, and onResume and onPause resume and pause the adapter's scan. Results from child
 * activities arrive in onActivityResult, which returns a picked image to the caller, refreshes
 * login state or starts account synchronization. Synchronization exchanges JSON with a bound
 * IRenlenexService and copies the returned credentials into several preference files.
 */
package com.taldetor.android.picsin.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.TaldetorApplication;
import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;
import com.taldetor.android.photo.IRenlenexService;
import com.taldetor.android.preference.SynchPreferencesActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

import garteto.util.AlbumCache;
import garteto.util.AppConfig;
import garteto.util.BitmapLoader;
import garteto.util.BitmapUtils;
import garteto.util.ReflectionUtils;
import garteto.util.ToastUtils;
import garteto.util.AnalyticsTracker;
import garteto.util.FragmentActionsListener;
import garteto.facebook.ConnectionErrorDialogFragment;
import garteto.gallery2.FolderAdapter;
import garteto.gallery.ItemsFragment;
import garteto.navigation.Navigator;
import garteto.request.SessionManager;
import garteto.gallery2.ThumbnailGridView;

import net.londatiga.android.e;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for clicks on the sort dialog's labels and receives the callbacks that fragments report
 * through FragmentActionsListener. Most callbacks go straight to actionHandler, which setupButtons
 * creates during onCreate, so it must exist before they are called; only onContentChanged checks
 * it for null.
 */
public class FolderPanel extends FragmentActivity implements View.OnClickListener, FragmentActionsListener {
	/**
	 * Filled lazily by getFolderPrefs. synchWithRemoteService and pingRemoteService build the same
	 * "sinPref_" file name again to read and write "service_auth_key".
	 */
	private SharedPreferences sharedPrefs;
	
	/**
	 * Prefix passed to Logger.debug, e.g. "FolderPanel - ".
	 */
	final String logTag = FolderPanel.class.getSimpleName() +" - ";
	
    /**
     * showDialog, onCreateDialog and removeDialog all use optionsDialogId to identify the sort
     * dialog.
     */
    public final int optionsDialogId = 1000,
    secondDialogId = 1001;
    
    
    /**
     * Key in this activity's own getPreferences file. onCreate reads it into the adapter's filter
     * flag, and the "show hidden" menu item writes the toggled value back, so the choice survives
     * restarts.
     */
    private final String allFoldersVisibilityKey = "allFoldersVisibility";
    
    /**
     * inputDir and outputDir come from intent extras. When an extra is missing, inputDir falls
     * back to the external storage root with a trailing "/", and outputDir to a folder under that
     * root named by R.string.image_dir.
     */
    private String inputDir = "",
	outputDir = "", sortOrder;

    private GridView folderGrid;
    FolderAdapter folderAdapter;
    /**
     * onCreate sets this to a quarter of the screen width minus 10, e.g. 720/4 - 10 = 170 on a
     * 720-pixel-wide display.
     */
    private int thumbnailWidth = 0;
    
    private File outputDirFile;
    /**
     * onActivityResult matches requestPick (10) for a picked image. itemHeightOffset is added to
     * the grid's minimum height.
     */
    private final int requestPick = 10,
    itemHeightOffset = 15;
    String pendingPath;
    
    private int columnCount = 2;
    /**
     * isPaused starts true, so the first onResume passes true to resumeScan. onPause sets it true
     * again. onActivityResult can overwrite isPaused and folderChanged from the returned extras,
     * and the next onResume combines the two with a bitwise or.
     */
    private boolean getContentMode = false, notFinishing = false,
    isPaused = true, folderChanged = false;
    
    private ProgressDialog progressDialog;
    
	/**
	 * Holds the "fbAccounts" array that synchWithRemoteService sends to the remote service and
	 * saves back from its reply.
	 */
	private final AlbumCache prefsStore = new AlbumCache();
	private com.taldetor.android.ImagePickerController actionHandler;
    
    
    /**
     * Only bindRemoteService sets serviceConnection, and onDestroy unbinds when it is non-null.
     * bound records bindService's return value; startSynchIfEnabled checks it together with
     * remoteService to choose between a direct synch and FolderRefreshTask.
     */
    private ServiceConnection serviceConnection = null;
    IRenlenexService remoteService = null;
	private boolean bound = false;

    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requestWindowFeature throws once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		setContentView(R.layout.folder_panel);
		
		AnalyticsTracker.getInstance(this).trackPageView( "/folderPanel" );

		// True when the activity is launched with ACTION_GET_CONTENT; the flag goes to both
		// ImagePickerController and the folder adapter. The launching intent must carry an action,
		// since equals is called on it.
		getContentMode = getIntent().getAction().equals(Intent.ACTION_GET_CONTENT);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.msg_loading_photos));
		progressDialog.setCancelable(true);
	    
		// Creates actionHandler before anything forwards to it. It runs after setContentView, so
		// its findViewById lookups resolve.
		setupButtons();
	    
		final Intent intent = getIntent();
	    inputDir = intent.getStringExtra("inputDir");
	    if(inputDir == null)
	    	inputDir = Environment.getExternalStorageDirectory().getPath() + "/";
			
        outputDir = intent.getStringExtra("outputDir");
	    if(outputDir == null)
	    	outputDir = Environment.getExternalStorageDirectory().getPath() +"/" +getString(R.string.image_dir);
	    	
		sortOrder = intent.getStringExtra("sortOrder");
		
		
		/*
		 * 
		 *  Set up GridView View and its Widths
		 * 
		 */
		
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		thumbnailWidth = (metrics.widthPixels / 4) - 10;
		
		// screenTemplate is the shorter screen side, so the grid uses the same layout in portrait
		// and landscape.
		int screenTemplate = metrics.widthPixels ;
		if (metrics.widthPixels> metrics.heightPixels) screenTemplate=metrics.heightPixels;
		
		// One column per 150 pixels of the shorter side, but a side under 600 pixels always gets 2
		// columns. A 720-pixel side gives 720/150 = 4 columns; a 480-pixel side gives 3 before the
		// override sets 2.
		columnCount = screenTemplate / 150;
		
		if(screenTemplate < 600) columnCount = 2;
		
		folderGrid = (GridView)this.findViewById(R.id.grid);
		// With 720 pixels and 4 columns: column width is 720/4 - 10 = 170, minimum height is 180 +
		// 15 = 195, and bindGrid receives 180 - 9 = 171.
		int columnWidth = (screenTemplate - 0)/columnCount -10;
		folderGrid.setColumnWidth(columnWidth);
		folderGrid.setMinimumHeight(screenTemplate / columnCount + itemHeightOffset);
		
		// Set horizontal and vertical spacing
		folderGrid.setHorizontalSpacing(2);
		folderGrid.setVerticalSpacing(2);
		folderGrid.setScrollingCacheEnabled(false);
		folderGrid.setDrawingCacheEnabled(false);
		folderGrid.setAlwaysDrawnWithCacheEnabled(false);
		folderGrid.setSmoothScrollbarEnabled(false);
		folderGrid.setTranscriptMode(GridView.TRANSCRIPT_MODE_DISABLED);
		
		folderGrid.setFastScrollEnabled(false);

		folderGrid.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));
	

		
		/*
		 * 
		 *  Setup the Adapter for the GridView 
		 * 
		 */
		try{
			// An exception anywhere in this block is only logged, and onCreate returns normally.
			// If it is thrown before folderAdapter is assigned, the adapter stays null;
			// onPrepareOptionsMenu catches the resulting NullPointerException.
			outputDirFile = new File(outputDir);
			
			// check if the directory exits otherwise create one
			
			outputDirFile.mkdirs();
			// mkdirs also creates missing parents. Both calls return false without throwing when
			// the directory already exists.
			outputDirFile.mkdir();
            
			// From API level 8 the ThumbnailGridView subtype is used; older versions get a plain
			// FolderAdapter. Both take the same constructor arguments.
			if (ReflectionUtils.getSdkInt() >= 8) 
				folderAdapter = new ThumbnailGridView(this, 0, getContentMode);
			else 
            	folderAdapter = new FolderAdapter(this, 0, getContentMode);
            
        	
			// Restores the flag saved by the "show hidden" menu item; it is false when never
			// saved.
			boolean filterActive = getPreferences(MODE_PRIVATE).getBoolean(allFoldersVisibilityKey, false);
        	folderAdapter.setFilterFlag(filterActive);
			folderAdapter.setInputDir(inputDir);
			folderAdapter.setOutputDir(outputDir);
			folderAdapter.bindGrid(folderGrid, screenTemplate/columnCount -9);
			
			folderGrid.setAdapter(folderAdapter);
			
	        folderGrid.setClickable(true);
			// The adapter itself handles item clicks; long clicks go to FolderLongClickListener,
			// which receives this activity.
			folderGrid.setOnItemClickListener(folderAdapter);
			folderGrid.setOnItemLongClickListener(new FolderLongClickListener(this));
		} catch (final Exception e) {
			Log.e("---", "OnCreate --- ", e);
		} 	
	}
	
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
    	// Runs after onCreate and onStart, so the grid and adapter set up in onCreate already
    	// exist when FolderLoadTask executes.
    	new FolderLoadTask(this).execute();
    	
    	super.onPostCreate(savedInstanceState);
    } 
    
    /**
     * Does nothing unless at least one of the six synch keys is true. With a live binding and
     * service, the synch runs at once on the calling thread; otherwise FolderRefreshTask is
     * started with this activity.
     */
    private void startSynchIfEnabled(){
    	if (getFolderPrefs().getBoolean("enable_synch_all_key", false)
				|| getFolderPrefs().getBoolean("enable_synch_picsin_key", false)
				|| getFolderPrefs().getBoolean("enable_synch_fb_key", false)
				|| getFolderPrefs().getBoolean("enable_synch_flickr_key", false)
				|| getFolderPrefs().getBoolean("enable_synch_picasa_key", false)
				|| getFolderPrefs().getBoolean("enable_synch_dropbox_key", false)) {
    		
    	    if (!bound || remoteService == null) {
    	    	new FolderRefreshTask(this).execute();
    	    } else {
    	    	synchWithRemoteService();
    	    }
    	}
    }
    
	/**
	 * Opens the preference file once and caches it, so the repeated getBoolean calls in
	 * startSynchIfEnabled and synchWithRemoteService share one SharedPreferences instance.
	 */
	private SharedPreferences getFolderPrefs() {
		if (sharedPrefs == null)
			sharedPrefs = getSharedPreferences("sinPref_" + getString(AppConfig.getStringId(getApplicationContext(), "app_name_short")), MODE_PRIVATE);
		return sharedPrefs;
	}    

	void showFileMenu(View clickedView, final File file, final int pos) {
	    final e deleteMenu = new e(clickedView);
	    
	    // A non-negative depth from getNoMediaDepth selects the "unhide" label with
	    // FolderFileActionThree; a negative depth selects "hide" with FolderHideOptionListener.
	    // "rename" and "delete" follow in both cases, and every listener receives the file, pos
	    // and deleteMenu.
	    int noMediaDepth = FolderAdapter.getNoMediaDepth(file);
	    if (noMediaDepth >= 0)
	    	deleteMenu.a("unhide", new FolderFileActionThree(this, file, pos, deleteMenu));
	    else
	      	deleteMenu.a("hide", new FolderHideOptionListener(this, file, pos, deleteMenu));
	    
	    deleteMenu.a("rename", new FolderFileActionOne(this, file, pos, deleteMenu));
	    
	    deleteMenu.a("delete", new FolderFileActionTwo(this, file, pos, deleteMenu));
	    
	    deleteMenu.a();
	}
    
    
	//rename dialog
    
    View dialogView;
    /**
     * Each call inflates a fresh rename layout into dialogView, replacing the previous one, and
     * fills the filename field with the current name. RenameConfirmListener receives the file, its
     * position and that original name.
     */
    final void showRenameDialog(final File file, final int pos){
    	
    	final AlertDialog.Builder renameDialog = new AlertDialog.Builder(this);
    	dialogView = getLayoutInflater().inflate(R.layout.rename,null);
    	final String originalFileName = file.getName();
    	((TextView) dialogView.findViewById(R.id.filename)).setText(originalFileName);
    	renameDialog.setPositiveButton("Rename",new RenameConfirmListener(this, file, pos, originalFileName));
    	
    	renameDialog.setNegativeButton("Cancel", new FolderPanelCloseListener(this));
    	
    	renameDialog.setView(dialogView);
    	AlertDialog dialog = renameDialog.create();
    	dialog.show();
    }
    
    //delete dialog
    final void showDeleteDialog(final File file, int pos){
    	// Cancelable confirmation. FolderFileDeleteClickListener receives only the file, and
    	// FolderPanelDismissListener receives this activity.
    	final AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this);
    	deleteDialog.setCancelable(true);
    	deleteDialog.setPositiveButton("Delete",new FolderFileDeleteClickListener(this, file));
    	deleteDialog.setMessage("Are you sure you want to delete this image?");
    	deleteDialog.setNegativeButton("Cancel", new FolderPanelDismissListener(this));
    	AlertDialog dialog = deleteDialog.create();
    	dialog.show();
    }

    
    /**
     * hideFile and unhideFile differ only in the flag they pass to the adapter's setNoMedia.
     */
    final void hideFile(final File file, int pos) {
    	folderAdapter.setNoMedia(file, true); 
    	
    }
    
    final void unhideFile(final File file, int pos) {
    	folderAdapter.setNoMedia(file, false); 
    }
    
    
    /**
     * Sends the cached accounts and the session user, with the stored auth key, to the remote
     * service. It then copies each returned credential set into that service's own preference
     * file. Nothing happens when remoteService is null.
     */
    final void synchWithRemoteService() {
        // When "enable_synch_all_key" is set, every block below is applied, whatever its own key
        // says.
        boolean all = getFolderPrefs().getBoolean("enable_synch_all_key", false);
    	if (remoteService != null) {
    		String retStr = "";
    		try {
    			
    			JSONObject jObj = new JSONObject();
    			// fb_accounts is the cached "fbAccounts" array, or an empty array; picsin_user is
    			// an empty object when the session has no user.
    			jObj.put("fb_accounts", prefsStore.load(FolderPanel.this, "fbAccounts", new JSONArray()));
    			jObj.put("picsin_user", (SessionManager.getInstance().getUser() == null)
    					? new JSONObject() : SessionManager.getInstance().getUser().toJson());
    			
    			SharedPreferences spr = getSharedPreferences("sinPref_" + getString(AppConfig.getStringId(getApplicationContext(), "app_name_short")), MODE_PRIVATE);
                // This is the key that pingRemoteService stores; it is null when the file does not
                // yet contain it.
                String authKey = spr.getString("service_auth_key", null);
                retStr = remoteService.synch(getPackageName(), authKey, jObj.toString());  
                
                
                JSONObject ret = new JSONObject(retStr);
                
                // A non-null "error" is shown as a toast and ends the method before any preference
                // is changed.
                String error = ret.optString("error", null);
                
                if (error != null) {
                	ToastUtils.showToast(FolderPanel.this, error);
                	return;
                }
                
                // Unlike the flickr, picasa and dropbox keys, the fb and picsin keys default to
                // true here. So when never set they are applied, even though startSynchIfEnabled
                // treats them as false.
                if (all || getFolderPrefs().getBoolean("enable_synch_fb_key", true)) {
                	JSONArray accounts = ret.optJSONArray("fb_accounts");
                	
                	prefsStore.save(getApplicationContext(),
                				"fbAccounts", accounts);
                }
                
                if (all || getFolderPrefs().getBoolean("enable_synch_picsin_key", true)) {
                	JSONObject userJson = ret.optJSONObject("picsin_user");			
        			User u = new User(userJson);
        			
        			// The session is reset when no user is logged in or when the returned user's
        			// id differs from the logged-in user's id; the same user keeps the session.
        			boolean b = (SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().isLoggedIn())
    			    					? SessionManager.getInstance().getUser().getId().intValue() != u.getId().intValue()
    			    					: true;
        			if (b) {
        				TaldetorApplication.resetSession(getApplication());
        			}
                }
                
                if (all || getFolderPrefs().getBoolean("enable_synch_flickr_key", false)) {
	                SharedPreferences flickrPref = getSharedPreferences("flickrPrefs", Context.MODE_PRIVATE);
	                String token = ret.optString("flickr_token", null);
	                String nsid = ret.optString("flickr_id", null);
	                // A missing token or id clears the whole "flickrPrefs" file; otherwise both
	                // values are written, each with its own commit. The picasa and dropbox blocks
	                // below follow the same rule with their own files and key names.
	                if (token == null || nsid == null){
	        			flickrPref.edit().clear().commit();
	        		}else{
	        			flickrPref.edit().putString("token", token).commit();
	        			flickrPref.edit().putString("nsid", nsid).commit();
	        		}
                }    
                
                if (all || getFolderPrefs().getBoolean("enable_synch_picasa_key", false)) {
                	
                	SharedPreferences picasaPref = getSharedPreferences("PicasaPref", Context.MODE_PRIVATE);
                	String token = ret.optString("picasa_token", null);
    	    		String secret = ret.optString("picasa_secret", null);
    	    		if (token == null || secret == null){
    	    			picasaPref.edit().clear().commit();
    	    		}else{
    	    			picasaPref.edit().putString("credentialsToken", token).commit();
    	    			picasaPref.edit().putString("credentialsTokenSecret", secret).commit();
    	    		}

                }
                
                if (all || getFolderPrefs().getBoolean("enable_synch_dropbox_key", false)) {
                	SharedPreferences dropboxPref = getSharedPreferences("prefs", Context.MODE_PRIVATE);
            		String dropboxKey = ret.optString("dropbox_key", null);
            		String dropboxSecret = ret.optString("dropbox_secret", null);
            		if (dropboxKey == null || dropboxSecret == null){
            			dropboxPref.edit().clear().commit();
            		} else {
            			dropboxPref.edit().putString("ACCESS_KEY", dropboxKey).commit();
                    	dropboxPref.edit().putString("ACCESS_SECRET", dropboxSecret).commit();			
                    }
                }
                
    		} catch (Exception e) {
    			// Any exception, including a reply that is not valid JSON, is only printed. The
    			// debug line below still logs retStr, which stays empty if the call threw before
    			// returning.
    			e.printStackTrace();
    		}
    		
    		Logger.debug(logTag, "Remote service synch :", retStr);
    	}
    }
    
    /**
     * Asks the remote service for its current user and auth key, and stores the key in the
     * "sinPref_" file for synchWithRemoteService. A null remoteService throws a
     * NullPointerException, which is caught like any other exception.
     */
    final void pingRemoteService() {
    	String retStr = "";
		try {
			retStr = remoteService.ping(getPackageName());
			JSONObject jObj = new JSONObject(retStr);
			// getInt throws when "user_id" is missing, which skips both storing the key and the
			// session check.
			Integer userId = jObj.getInt("user_id");
			
			String authKey = jObj.optString("service_auth_key", null);
			SharedPreferences spr = getSharedPreferences("sinPref_" + getString(AppConfig.getStringId(getApplicationContext(), "app_name_short")), MODE_PRIVATE);
			spr.edit().putString("service_auth_key", authKey).commit();
			
			
			// As in synchWithRemoteService, the session is reset when the session has no user or
			// the ids differ; unlike there, isLoggedIn is not consulted.
			boolean b = (SessionManager.getInstance().getUser() != null)
			            ? !(SessionManager.getInstance().getUser().getId() == userId.intValue())
			            : true;
			if (b) {
				TaldetorApplication.resetSession(getApplication());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.debug(logTag, "Remote service ping :", retStr);
    }
    
    
    /**
     * Binds through an explicit package from R.string.photo_package_name with BIND_AUTO_CREATE, so
     * the service is created if it is not running. bound only says the bind request was accepted,
     * not that the connection is already up.
     */
    final void bindRemoteService() {
    	this.serviceConnection = new FolderPanelServiceConnection(this); 
		bound = bindService(new Intent(IRenlenexService.class.getName()).setPackage(getString(R.string.photo_package_name)),
				this.serviceConnection, Context.BIND_AUTO_CREATE);
		Logger.debug(logTag, "Bind to RemoteService success:", bound);
    }

    
	
	
	/*
	 * 
	 * Menu Options
	 * 
	 */

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.folder_panel, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Items are adjusted only while actionHandler reports the back-button source as selected.
		// A NullPointerException here, e.g. from a null folderAdapter or a missing menu item,
		// clears the menu instead.
		int selectedId = actionHandler.getSelectedId();
		try {
			if (selectedId == R.id.photo_editor_back_button){
				menu.findItem(R.id.menu_refresh).setEnabled(folderAdapter.isTaskIdle());
				MenuItem showHidden = menu.findItem(R.id.menu_show_hidden); 
				// The title is "Hide hidden" when isFilterActive returns true, and "Show hidden"
				// otherwise.
				showHidden.setTitle(folderAdapter.isFilterActive() ? "Hide hidden" : "Show hidden");
			}
		} catch (NullPointerException e) {
			menu.clear();
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			//menu
			case R.id.menu_refresh:{
				
				// The menu enables this item only when isTaskIdle was true at menu preparation.
				folderAdapter.startBitmapLoad();
				
				return true;
			}
			case R.id.menu_sort:{
				// showDialog reuses the dialog it created for this id. onClick removes the dialog
				// after a choice, so the next call rebuilds it with the new order checked.
				showDialog(optionsDialogId);
				
				return true;
			}
			case R.id.menu_show_hidden: {
				boolean visibility = !folderAdapter.isFilterActive();
				// Toggles the adapter's filter and saves the new value under
				// allFoldersVisibilityKey for the next onCreate.
				folderAdapter.setFilterActive(visibility);
	        	
	            SharedPreferences settings = getPreferences(MODE_PRIVATE);
	            SharedPreferences.Editor editor = settings.edit();
	            
	            editor.putBoolean(allFoldersVisibilityKey, visibility);

	            editor.commit();
				
				return true;
			}
	        case R.id.menu_synch: {
	        	Intent intent = new Intent();
	            intent.setClassName(getPackageName(), SynchPreferencesActivity.class.getName());
	            // onActivityResult matches 115 for both OK and cancelled returns from the synch
	            // settings screen.
	            this.startActivityForResult(intent, 115);
	        	return true;
	        }
		}
		return super.onOptionsItemSelected(item);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Passes true when the activity was paused or a returned result reported a folder change.
		// onActivityResult is delivered before onResume, so both fields are already updated when
		// this runs.
		folderAdapter.resumeScan(isPaused | folderChanged);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// notFinishing is true when the pause is not part of finishing the activity, e.g. when
		// another activity covers this one.
		notFinishing = !isFinishing();
		
		isPaused = true;
		
		folderAdapter.pauseScan();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The adapter's bitmaps are released before the service is unbound.
		folderAdapter.releaseBitmaps();
		
	    if (serviceConnection != null) {
	    	unbindService(serviceConnection);
	    }
	}


	/*
	 * 
	 * Select-Activity Picker Buttons
	 * 
	 */
	
	private void setupButtons() {
        // onPrepareOptionsMenu adjusts its items only while actionHandler.getSelectedId returns
        // this button's id.
        findViewById(R.id.photo_editor_back_button).setSelected(true);

        // One controller handles clicks from all of these buttons; it is created with 1 and the
        // get-content flag.
        actionHandler = new com.taldetor.android.ImagePickerController(this, 1, getContentMode);

        findViewById(R.id.photo_picker_device_button).setOnClickListener(actionHandler);
        findViewById(R.id.photo_picker_picsin_button).setOnClickListener(actionHandler);
        findViewById(R.id.photo_editor_back_button).setOnClickListener(actionHandler);
        findViewById(R.id.photo_picker_menu_open_button).setOnClickListener(actionHandler);
        findViewById(R.id.photo_picker_devices_button).setOnClickListener(actionHandler);
        findViewById(R.id.photo_picker_instagram_button).setOnClickListener(actionHandler);
        findViewById(R.id.photo_picker_social_sins_button).setOnClickListener(actionHandler);
        findViewById(R.id.photo_picker_renlenex).setOnClickListener(actionHandler);
        findViewById(R.id.photo_picker_menu_close_button).setOnClickListener(actionHandler);
        findViewById(R.id.camera_btn).setOnClickListener(actionHandler);
        findViewById(R.id.picsin_btn).setOnClickListener(actionHandler);
        findViewById(R.id.folderBtn).setOnClickListener(actionHandler);
        findViewById(R.id.imageChooser).setOnClickListener(actionHandler);
        findViewById(R.id.c_facebookBtn).setOnClickListener(actionHandler);
        findViewById(R.id.c_flickrBtn).setOnClickListener(actionHandler);
        findViewById(R.id.c_picassaBtn).setOnClickListener(actionHandler);
        findViewById(R.id.c_dropboxBtn).setOnClickListener(actionHandler);
        findViewById(R.id.c_skyDriveBtn).setOnClickListener(actionHandler);
        
	}
	
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
        
        // Any progress shown for the launched activity is hidden, whatever the result code.
        actionHandler.hideProgress();
        
        if (imageReturnedIntent != null) {
        	// A returned intent can override isPaused (default true) and folderChanged (default
        	// false) for the next onResume.
        	isPaused = imageReturnedIntent.getBooleanExtra("isPaused", true);
        	folderChanged = imageReturnedIntent.getBooleanExtra("folderChanged", false);
        }
        
        if (resultCode == RESULT_OK) {
        	if (requestCode == requestPick) {
        		Uri uri = null;
                String tempPath = imageReturnedIntent.getStringExtra("path");
                // A photo picked on a network source (Facebook) goes where the picker's network picks go.
                if (URLUtil.isNetworkUrl(tempPath)) {
                	onPhotoSelected(tempPath, true, new String[] {tempPath}, new String[] {tempPath}, 0);
                	return;
                }
                
                Intent data = new Intent();
                        
                ContentResolver cr = getContentResolver();
                ContentValues cv = new ContentValues();
                cv.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis());
                cv.put(MediaStore.MediaColumns.MIME_TYPE, BitmapLoader.decodeBounds(tempPath).outMimeType);
                cv.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                cv.put(MediaStore.MediaColumns.DATA, tempPath);
                // Registers the local file in MediaStore, using the current time as both the
                // modified and taken date and the MIME type read from the file's header. The block
                // below then writes the file's bytes to the new row's URI.
                uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                
                
                // If reading or writing fails, an error toast is shown and the method returns
                // without setResult, so the activity stays open.
                try {
                    OutputStream out = null;
                    byte[] bitmapContent = BitmapLoader.readBytes(tempPath);
                    out = cr.openOutputStream(uri);
                    out.write(bitmapContent);
                    out.close();
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                    ToastUtils.showToast(this, R.string.errorTitle);
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtils.showToast(this, R.string.errorTitle);
                    return;
                }
                // The sample size is the width divided by 100 in integer arithmetic. A 1650-pixel
                // width gives 16, so the decoded bitmap is about 103 pixels wide. Widths under 200
                // give 0 or 1, which BitmapFactory treats as no subsampling.
                BitmapFactory.Options op  = BitmapLoader.decodeBounds(tempPath);
                
                
                int shrinkedWith = op.outWidth;
                
                BitmapFactory.Options o = new BitmapFactory.Options();
                float scale = shrinkedWith/100;
                o.inSampleSize = (int)(scale);
                Bitmap b = BitmapUtils.decodeFile(tempPath, o);
                
                // The result carries the MediaStore URI, the file path, a generic image MIME type
                // and the small bitmap; finish hands it to the caller.
                data.setDataAndType(uri, "image/*");
                data.putExtra("path", tempPath);
                data.putExtra("mimeType", "image/*");
                data.putExtra("data", b);
                
                setResult(RESULT_OK, data);
                finish();
                return;
                
        	}else if(requestCode == 1003 || requestCode == 1004) { 
        		//user logged in
                
            	User u = SessionManager.getInstance().getUser();
            	// After a successful login for 1003 or 1004, the session user is cached under
            	// "userKey", and the current items fragment, if there is one, refreshes its login
            	// state.
            	SessionManager.getInstance().getCache().put("userKey", u);
            	
				ItemsFragment itemsFragment = actionHandler.getLoader();
				if (itemsFragment != null) {
					itemsFragment.onLoginStateChanged();
				}
        	}
        	
        	// Returning from the synch settings starts a synch if any synch key is on. The toast
        	// shows unless the result reports nothing changed, because that extra defaults to
        	// true.
        	if (requestCode == 115) {
        		startSynchIfEnabled();
        		
        		if (imageReturnedIntent.getBooleanExtra("isAnythingChanged", true)) {
        			ToastUtils.showToast(FolderPanel.this, getString(R.string.msg_synchronization_changed));
        		}
        	}
        	
        }
        
        // login cancelled by user
        if (resultCode == RESULT_CANCELED) {
        	// On cancellation: 10 forwards action 4884 to the controller, 3 refreshes the UI, 1003
        	// and 1004 refresh login state, and 115 starts a synch and always shows the changed
        	// toast.
        	switch (requestCode) {
			case requestPick:
				onActionResult(4884);
				break;
			case 3:
				refreshUi();
				break;
	        
			case 1003:
			case 1004:
				ItemsFragment itemsFragment = actionHandler.getLoader();
		        
				if (itemsFragment != null) {
					itemsFragment.onLoginStateChanged();
				}
			break;
			
			case 115:
        		startSynchIfEnabled();
    			ToastUtils.showToast(FolderPanel.this, getString(R.string.msg_synchronization_changed));
        		break;
				
			}
        }
        
        
        
        // Runs for any returned intent with extras, whatever the request and result, except the
        // requestPick paths that returned above. It copies "url", possibly null, onto this
        // activity's own intent with "fromActivityResult", then redraws the content frame.
        if (imageReturnedIntent != null) {
            Bundle extras = imageReturnedIntent.getExtras();
            if (extras != null) {
	           	 String url = extras.getString("url");
	           	 
	           	 Intent i = getIntent();
	           	 i.putExtra("fromActivityResult", true);
	           	 i.putExtra("resultURL", url);
	           	 Navigator.putCommonExtras(getIntent(), getApplicationContext());
	           	 
	           	 
	           	 FrameLayout lv = (FrameLayout)findViewById(R.id.content_frame);
	           	 lv.invalidate();
            }
        }
    }
    
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only the sort dialog is built here; other ids go to the default, which returns null.
		Dialog dialog = null;
		if (id == optionsDialogId) {
			dialog = createOptionsDialog();
		} else 
			dialog = super.onCreateDialog(id);
		return dialog;
	}
	
	
	
	
	
	/*
	 * @UI - dialogs
	 */
	
	
	
    String dialogTitle = "", dialogText = "";
    File selectedFile = null;
    int selectedPosition = 0;
    
	/**
	 * Builds and shows a translucent dialog. The OK click listener first set to this activity is
	 * replaced by FolderPanelConfirmClickListener, because a view keeps only its last click
	 * listener. Both button listeners receive the dialog.
	 */
	final Dialog showInfoDialog(String titleText, final String infoText, final boolean refresh) {
		final Dialog infoDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		View layout = getLayoutInflater().inflate(R.layout.info_dialog,
				null);
		layout.findViewById(R.id.btnOk).setOnClickListener(this);
		((TextView) layout.findViewById(R.id.dialogText))
				.setText(infoText);
		((TextView) layout.findViewById(R.id.dialogHeaderText))
				.setText(titleText);
		
		
		layout.findViewById(R.id.btnOk).setOnClickListener(
				new FolderPanelConfirmClickListener(this, infoDialog));
		
		layout.findViewById(R.id.btnCancel).setOnClickListener(
				new FolderPanelDialogDismissListener(this, infoDialog));
		
		infoDialog.setContentView(layout);
		infoDialog.show();
		return infoDialog;
	}

	private Dialog createOptionsDialog() {
		final Dialog optionsDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		View layout = getLayoutInflater().inflate(R.layout.folder_sort, null);
		
		layout.findViewById(R.id.dateLabel).setOnClickListener(this);
		layout.findViewById(R.id.nameLabel).setOnClickListener(this);
		// Hides the count option. The three remaining labels report clicks to onClick.
		layout.findViewById(R.id.numLabel).setVisibility(View.GONE);
		layout.findViewById(R.id.scheduledLabel).setOnClickListener(this);
		
		// Checks the box that matches the adapter's current order: 0 is name, 3 is date, 7 is
		// scheduled. Any other value leaves every box unchecked.
		int sortOrder = folderAdapter.getOrder();
		switch (sortOrder) {
		case 0:
			((CheckBox)layout.findViewById(R.id.byName)).setChecked(true);
			break;
		case 3:
			((CheckBox)layout.findViewById(R.id.byDate)).setChecked(true);
			break;
		case 7:
			((CheckBox)layout.findViewById(R.id.scheduledNames)).setChecked(true);
			break;
		}
		
		optionsDialog.setContentView(layout);
		
		return optionsDialog;
	}
	
	
	private void refreshUi() {
		// runOnUiThread runs the runnable at once when already on the main thread; otherwise it
		// posts it there.
		runOnUiThread (new FolderPanelShowViewRunnable(this));
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			// Back while the dropbox fragment has a non-empty current path re-shows that folder
			// and consumes the key. Otherwise normal back handling runs; an exception from it is
			// swallowed, and the key is still reported as handled.
			if (Navigator.dropboxFragment != null && Navigator.dropboxFragment.getCurrentPath() != null && !"".equals(Navigator.dropboxFragment.getCurrentPath()) ) { 
				Navigator.showDropboxFolder(this, Navigator.dropboxFragment.getCurrentPath());
			}
			else{
				try { 
					return super.onKeyDown(keyCode, event);
				}
				catch(Exception e) {
					
				}
			}
			return true;
		}
		else return super.onKeyDown(keyCode, event);
	}
	
	
	// Fragment Interfaces
	@Override
	public void onPhotoSelected(String codePath, boolean isSlideMenuClosable, String[] selectedCodePaths, String[] values, int pattern) {
		actionHandler.onPhotoSelected(codePath, isSlideMenuClosable, selectedCodePaths, values, pattern);
	}
	
	@Override
	public void onActionResult(int action) {
		actionHandler.onActionResult(action);
	}
	
	@Override
	public void onError(int requestCode) {
		actionHandler.onError(requestCode);
	}
	
	@Override
	public void onIgnored(int type) {
		actionHandler.onIgnored(type);
	}
	
	
	@Override
	public void refreshActivity() {
		actionHandler.refreshActivity();
	}
	
	@Override
	public void onContentChanged() {
		// Also the window's callback, which setContentView calls before the controller exists.
		super.onContentChanged();
		if (actionHandler != null)
			actionHandler.onContentChanged();
	}
	
	@Override
	public void onFragmentAction(int actionCode) {
		// Action 10001 first removes the controller's fragments; the action is then still
		// forwarded to the controller.
		if (actionCode == 10001) {
			refresh();
		}
		actionHandler.onFragmentAction(actionCode);
	}
	
	public void refresh() {
		actionHandler.removeFragments();
	}
	
	
	@Override
	public void showProgressDialog(String message, String loadUrl, boolean doRefresh) {
		actionHandler.showProgressDialog(message, loadUrl, doRefresh);
	}

	@Override
	public void hideProgressDialog() {
		actionHandler.hideProgressDialog();
	}
	
	@Override
	public void showError() {
		// Creates a new connection-error dialog fragment on each call and shows it with the tag
		// "dialog".
		ConnectionErrorDialogFragment dialog = ConnectionErrorDialogFragment.newInstance();
		dialog.show(getSupportFragmentManager(), "dialog");
	}
	
	@Override
	public void onClick(View view) {
		// Each label removes the cached dialog and passes its order code to the adapter. A click
		// from any other view leaves order at 0, which selects name order.
		int order = 0;
		
		switch(view.getId()) {
			case R.id.nameLabel:
				removeDialog(optionsDialogId);
				order = 0;

			break;
			case R.id.dateLabel:
				removeDialog(optionsDialogId);
				order = 3;
			break;
			case R.id.scheduledLabel:
				removeDialog(optionsDialogId);
				order = 7;
			break;
		}
		
		folderAdapter.setOrder(order);
	}
	
}
