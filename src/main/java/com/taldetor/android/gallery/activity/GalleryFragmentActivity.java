/*
 * Hosts an ItemsFragment that browses gallery items, and routes the results of the screens it
 * launches back to that fragment. onCreate reads the "fromPicsin" flag, wires the done, camera and
 * filter buttons, starts LoadPreferencesTask and calls showFragment. showFragment shows a progress
 * dialog that hideProgressDialog later closes. When fromPicsin is true, a selected item becomes
 * this activity's result: a local path right away, a URL after a download. The safe-content button
 * follows the "enable_safe_content_key" preference read through getPrefs.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;
import com.taldetor.android.gallery.activity.CacheClearActivityRunnable;
import com.taldetor.android.gallery.activity.CameraOpenClickListener;
import com.taldetor.android.gallery.activity.ContentPreferencesClickListener;
import com.taldetor.android.gallery.activity.FinishAfterClearClickListener;
import com.taldetor.android.gallery.activity.LoadPreferencesTask;
import com.taldetor.android.gallery.activity.ManageTagsClickListener;
import com.taldetor.android.gallery.activity.ManageTagsHelpClickListener;
import com.taldetor.android.gallery.activity.RefreshGalleryRunnable;
import com.taldetor.android.gallery.activity.ReloadGalleryRunnable;
import garteto.util.AppConfig;
import garteto.util.DialogUtils;
import garteto.util.FileSaver;
import garteto.util.FragmentActionsListener;
import garteto.util.NetworkUtils;
import garteto.util.ReflectionUtils;
import garteto.config.ImageTags;
import garteto.gallery.ItemsFragment;
import garteto.request.SessionManager;


public class GalleryFragmentActivity extends FragmentActivity implements FragmentActionsListener, ImageTags {

	public static final String logTag = GalleryFragmentActivity.class.getSimpleName()+" - ";	
	private Intent intent;
	private ItemsFragment fragment;
	private ProgressDialog progressDialog;
	/**
	 * False unless the launching intent sets it. While it is false, onPhotoSelected ignores
	 * selections.
	 */
	private boolean fromPicsin = false;
	SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		
		progressDialog.setMessage(getString(R.string.sin_android_gallery_progress_message));
		setContentView(R.layout.sin_android_gallery_items_fragment);
		
		// A missing or unreadable extra leaves fromPicsin false, and the exception is swallowed.
		try{
			intent = getIntent();
			if (intent.hasExtra("fromPicsin")) {				
				fromPicsin = intent.getBooleanExtra("fromPicsin", false);
			}
		}catch(Exception e){
			
		}
		
		findViewById(R.id.gallery_items_doneButton).setOnClickListener(new FinishAfterClearClickListener(GalleryFragmentActivity.this));
		findViewById(R.id.gallery_items_cameraButton).setOnClickListener(new CameraOpenClickListener(this));
		findViewById(R.id.gallery_items_showFilterButton).setOnClickListener(new ContentPreferencesClickListener(this));

		new LoadPreferencesTask(this).execute(0, 0, 0);
		
		View cameraButton = findViewById(R.id.gallery_items_cameraButton);
		// The camera button stays hidden on devices without a camera.
		cameraButton.setVisibility(ReflectionUtils.hasCamera(this) ? View.VISIBLE : View.GONE);
		
		showFragment();
	}
	
	/**
	 * Opens the preferences lazily on first use and keeps them. The file name joins "sinPref_"
	 * with the short app name, the same file GalleryItemEditActivity opens.
	 */
	private SharedPreferences getPrefs() {
		if (prefs == null) {
			prefs = getSharedPreferences("sinPref_" + getString(AppConfig.getStringId(getApplicationContext(), "app_name_short")), 0);
		}
		return prefs;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	final void applySafeContent(final boolean showSafeContent) {
		// The button is set from the stored preference, not from showSafeContent. Only the
		// fragment receives the argument.
		updateSafeContentButton();

		fragment.setSafeContent(showSafeContent);
	}

	/**
	 * The content preferences may have changed: the safe-content button follows them and the
	 * fragment reloads what it shows.
	 */
	final void refresh(boolean reload) {
		updateSafeContentButton();
		fragment.reloadCurrent(reload);
	}

	private void updateSafeContentButton() {
		// A missing key counts as safe content enabled.
		boolean getSafeContent = getPrefs().getBoolean("enable_safe_content_key", true);
		Button safeContentButton = (Button) findViewById(R.id.gallery_editTags_button);
		// When enabled, the button is yellow and opens help. When disabled, it shows the off
		// background and opens tag management.
		if (getSafeContent) {
			safeContentButton.setBackgroundResource(R.drawable.button_yellow);
			safeContentButton.setOnClickListener(new ManageTagsHelpClickListener(this));
		} else {
			safeContentButton.setBackgroundResource(R.drawable.button_safe_content_off);
			safeContentButton.setOnClickListener(new ManageTagsClickListener(this));
		}
		safeContentButton.setVisibility(View.VISIBLE);
	}
	
	private void showFragment(){
		DialogUtils.showDialog(GalleryFragmentActivity.this, progressDialog);

		// The flag is written back into the launching intent, even when it came from the false
		// default, so it is there for anything that later reads getIntent.
		getIntent().putExtra("fromPicsin", fromPicsin);
		
		// Later calls reuse the existing fragment, so replace swaps in the same instance.
		if (fragment == null) {
			fragment = new ItemsFragment();
		}
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		ft.replace(R.id.fragment_content, fragment);

		ft.commit();
		
	}
	
	@Override
	public void refreshActivity() {
	}

	@Override
	public void hideProgressDialog() {
		// The fragment is told first, then the dialog shown by showFragment is dismissed.
		fragment.onItemsLoaded();
		DialogUtils.dismissDialog(GalleryFragmentActivity.this, progressDialog);
	}

	/**
	 * The fragment is ready: the progress shown since showFragment ends. The window also calls
	 * this when the content view is set, before there is a fragment.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		if (fragment != null)
			hideProgressDialog();
	}

	/**
	 * Left empty: in this activity only showFragment shows the progress dialog.
	 */
	@Override
	public void showProgressDialog(String selectedUrl, String selectedName, boolean isExternal) {
	}


	@Override
	public void onPhotoSelected(String selectedPath, boolean isUrl, String[] images, String[] imagesNameArray, int index) {
		// Outside the fromPicsin flow, a selection does nothing here.
		if(fromPicsin){
			if(isUrl){
				// This downloads images[index], not selectedPath, into the app folder as
				// "pic_" plus the current millis. On failure it is only logged and no result
				// is set. It runs on a worker thread; PickedImageObserver returns the file.
				NetworkUtils.downloadFile(images[index], true, true, getString(R.string.gallery_local_root_folder) +"/"+ getString(R.string.pics_app_root_folder), "pic_" + System.currentTimeMillis(), new PickedImageObserver(this));
			}else{
				// A local selection returns at once. The path becomes both the result's data URI
				// and its "path" extra, on the reused launching intent.
				final Uri uri = Uri.parse(selectedPath);
				Intent intent = getIntent();
				intent.setData(uri);
				intent.putExtra("path", selectedPath);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}			
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 1000 refreshes on OK and reloads on cancel. 1003 and 1004 store the
		// session user under "userKey" and notify the fragment on OK, but close this activity on
		// cancel. 1005 and 1006 notify the fragment either way. 4540 acts only on OK.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1000:
				runOnUiThread(new RefreshGalleryRunnable(this));	
				break;
			case 1003:
			case 1004:
				User user = SessionManager.getInstance().getUser();
				SessionManager.getInstance().getCache().put("userKey", user);
				fragment.onLoginStateChanged();
				break;
			case 4540:
				if (data != null) {
											
					String path = data.getExtras().getString("path");
					if (NetworkUtils.isNetworkAvailable(this)) {
						// This changes the intent this activity was started with, so afterwards
						// that intent also carries the camera category, the upload class and the
						// path.
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setClass(this, GalleryUploadActivity.class);
						intent.putExtra("picsInGalleryCategory", "camera");
						intent.putExtra("path", path);
						startActivity(intent);
					} else {
						// When offline, the captured path is dropped and
						// CacheClearActivityRunnable runs on the UI thread.
						Logger.debug(Logger.TAG, "Network error occurred");
						runOnUiThread(new CacheClearActivityRunnable(this));
					}
				}
				break;
			case 1005:
				if(fragment != null)
					fragment.onPreferencesChanged();
				break;
			case 1006:
				if (fragment != null)
					fragment.onSearchCategoryChanged();
				break;
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			switch (requestCode) {
				case 1000:
					runOnUiThread(new ReloadGalleryRunnable(this));
					break;
				case 1003:
				case 1004:
					finish();
					break;
				case 1005:
					if(fragment != null)
						fragment.onPreferencesChanged();
					break;
				case 1006:
					if(fragment != null)
						fragment.onSearchCategoryChanged();
					break;
			}
		}
	}

	@Override
	public void showError() {		
	}

	@Override
	public void onActionResult(int position) {
		
	}

	@Override
	public void onError(int position) {
		
	}

	@Override
	public void onIgnored(int position) {
		
	}

	@Override
	public void onFragmentAction(int position) {
		
	}
}
