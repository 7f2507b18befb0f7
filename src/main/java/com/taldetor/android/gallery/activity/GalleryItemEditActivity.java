/*
 * Edits one gallery item's name, tags, location, publish state and safe-content flag, then sends
 * them with GalleryApi.updateItem. onCreate requires the "picsInGalleryCategory" and "itemId"
 * extras and wires the views. onPostCreate shows a progress dialog and starts InitItemThread, and
 * loadGalleryItem2 fetches the item and shows it through PopulateItemEditRunnable. Tags and
 * location come back from child activities into the tags and locationJson fields, which save
 * reads. The result code tells the caller the outcome: OK after a successful update, CANCELED
 * after a failed one or an error, RESULT_FIRST_USER after back.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taldetor.android.Logger;
import com.taldetor.android.BaseActivity;
import com.taldetor.android.api.model.User;
import com.taldetor.android.api.model.UserLocation;
import com.taldetor.android.gallery.activity.CancelResultListener;
import com.taldetor.android.gallery.activity.DescriptionTextWatcher;
import com.taldetor.android.gallery.activity.DownloadItemThread;
import com.taldetor.android.gallery.activity.FinishWithMessageRunnable;
import com.taldetor.android.gallery.activity.InitItemThread;
import com.taldetor.android.gallery.activity.ItemEditRefreshRunnable;
import com.taldetor.android.gallery.activity.PopulateItemEditRunnable;
import com.taldetor.android.gallery.activity.RefreshActivityRunnable;
import com.taldetor.android.gallery.activity.SetBackgroundRunnable;
import com.taldetor.android.gallery.activity.SetItemTitleAltRunnable;
import com.taldetor.android.gallery.activity.SetItemTitleRunnable;
import com.taldetor.android.gallery.activity.StartThreadClickListener;
import garteto.util.AnalyticsTracker;
import garteto.util.AppConfig;
import garteto.util.BitmapLoader;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ReflectionUtils;
import garteto.util.ToastUtils;
import garteto.model.Photo;
import garteto.sharing.SharingHelper;
import garteto.config.ImageTags;
import garteto.exception.CodedException;
import garteto.membox.GalleryApi;
import garteto.request.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryItemEditActivity extends BaseActivity implements View.OnClickListener, ImageTags {

	private static String logTag = GalleryItemEditActivity.class.getSimpleName() + " - ";

	Activity activity = GalleryItemEditActivity.this;

	ImageView	thumbnailView	= null;
	private Bitmap thumbnail	= null;
	EditText	descriptionField	= null;
	Button	saveButton		= null;

	private String picsInCategory = null;

	Photo			item		= null;
	/**
	 * Read from the required extra. It is -1 if the extra is present but not an int.
	 */
	private int		itemId;
	String			imagePath	= null;
	/**
	 * Sent lowercased as the item's media type on every save.
	 */
	private String	mediaType	= "photo";

	/**
	 * Sent to updateItem as the item's name. It starts empty.
	 */
	String	name			= "";
	
	ProgressDialog	progressDialog	= null;

	/**
	 * Holds the place, city, country and coordinates collected in onActivityResult. It starts
	 * empty, so a save without a location sends an empty object.
	 */
	JSONObject		locationJson		= new JSONObject();		
	/**
	 * The tag text sent with the update and saved as recent tags. Empty means no tags.
	 */
	String			tags				= "";
	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(getString(R.string.sin_android_gallery_progress_message));
		progressDialog.setCancelable(true);

		try {
			AnalyticsTracker.getInstance(getApplicationContext()).trackEvent("picsIn_gallery_eift_item");
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent caller = getIntent();
        // Both extras are required. If either is missing, creation aborts with
        // IllegalStateException.
        if (!caller.hasExtra("picsInGalleryCategory")) {
            throw new IllegalStateException();
        }        
        
        picsInCategory = caller.getStringExtra("picsInGalleryCategory");
        Logger.debug(logTag, "onCreate() - picsInGalleryCategory: "+picsInCategory);

        if (!caller.hasExtra("itemId")) {
            throw new IllegalStateException();
        }        
        
        itemId = caller.getIntExtra("itemId", -1);
        Logger.debug(logTag, "onCreate() - itemId: "+itemId);
        
		// This is the same preference file GalleryFragmentActivity uses. Its safe-content value,
		// enabled when missing, sets the checkbox below.
		prefs = getSharedPreferences("sinPref_" + getString(AppConfig.getStringId(getApplicationContext(), "app_name_short")), 0);	
        
		setContentView(R.layout.sin_android_gallery_item_edit);
		
		((TextView)findViewById(R.id.sin_android_title_text)).setText(getString(R.string.gallery_item_edit_title));
		((CheckBox)findViewById(R.id.item_edit_safe_content_checkbox)).setChecked(prefs.getBoolean("enable_safe_content_key", true));

		thumbnailView = (ImageView)findViewById(R.id.item_edit_thumbnail);
		descriptionField = (EditText) findViewById(R.id.item_details_name_edittext);
		saveButton = (Button) findViewById(R.id.item_edit_save_button);
		
		descriptionField.addTextChangedListener(new DescriptionTextWatcher(this));
		saveButton.setOnClickListener(new StartThreadClickListener(this));
		
		findViewById(R.id.item_edit_tags_layout).setOnClickListener(this);
		findViewById(R.id.item_edit_location_layout).setOnClickListener(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// This replaces the dialog built in onCreate. Cancelling it hands control to
		// CancelResultListener.
		progressDialog = ProgressDialog.show(activity, "", getString(R.string.sin_android_gallery_progress_message), true, true, new CancelResultListener(this));
		new InitItemThread(this).start();
	}

	/**
	 * Joins city, state and country with commas and leaves out the missing parts. City "Paris", no
	 * state and country "France" give "Paris,France". No city, state "CA" and country "US" give
	 * "CA,US". A null location gives an empty string. The state is skipped when it is empty as
	 * well as when null, but the country only when null.
	 */
	final String formatLocation(UserLocation location) {
		String formattedLocation = "";

		if (location != null) {
			String zwState = location.getCity() != null ? location.getCity() : "";
			String zwCity = zwState.equals("") ? "" : ",";

			zwState = zwState + (location.getState() != null && !location.getState().equals("") ? zwCity + location.getState() : "");
			zwCity = zwState.equals("") ? "" : ",";

			formattedLocation = zwState + (location.getCountry() != null ? zwCity + location.getCountry() : "");
		}

		return formattedLocation;
	}


	final void loadGalleryItem2() {

		Logger.debug(logTag, "loadGalleryItem() - ");
		try {
			// A blocking network call. The view update is posted with runOnUiThread, so this
			// method can run off the UI thread.
			item = GalleryApi.getItem2(itemId, true, true, true, false);

			runOnUiThread(new PopulateItemEditRunnable(this));

		} catch (CodedException e) {
			e.printStackTrace();
			// A coded error ends the screen with a message. Any other exception is only printed
			// and leaves the progress dialog up.
			DialogUtils.dismissDialog(activity, progressDialog);
			runOnUiThread(new FinishWithMessageRunnable(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadImage() {
		// A known local path is decoded here; otherwise DownloadItemThread is started.
		if (imagePath != null && !imagePath.equals("")) {
			loadThumbnail();
		}else {
			new DownloadItemThread(this).start();
		}
	}

	final void save() {
		
		try {
			if (NetworkUtils.isNetworkAvailable(activity)) {
				// The checks run in order: network, login, a "player_" login name, then the terms
				// flag. Any earlier failure sends the user elsewhere, and nothing is saved.
				if (SessionManager.getInstance().getUser().isLoggedIn()) {
					User user = null;

					if (SessionManager.getInstance().getUser().getUsername().startsWith("player_")) {
						Logger.debug(logTag, "Login name needs editing!");
						startLoginNameEdit();
					} else if (!SessionManager.getInstance().getAppUser().getUserPrefs().optBoolean("terms_agreed")) {
						Logger.debug(logTag, "User Login name is invalid!");
						startTermsOfService();
					} else {
						user = SessionManager.getInstance().getUser();
						JSONObject photoCredits = new JSONObject();

						photoCredits.put("id", user.getId());
						// The credits fall back to "picsinfan" for a missing or "player_"
						// username, and to empty strings for other missing fields.
						photoCredits.put("uname",
								user.getUsername() == null || user.getUsername().startsWith("player_") ? "picsinfan" : user.getUsername());
						photoCredits.put("name", user.getName() == null ? "" : user.getName());

						photoCredits.put("avatar", user.getAvatar() == null ? "" : user.getAvatar());
						photoCredits.put("profile_url", user.getProfileUrl() == null ? "" : user.getProfileUrl());
						photoCredits.put("social_type", "si");
						photoCredits.put("type", "IMG");

						boolean isPublished = ((RadioGroup) findViewById(R.id.myitems_details_publishRadiogroup))
								.getCheckedRadioButtonId() == R.id.myitems_details_publishTrue;
						// A checked safe-content box sends nsfw 0; an unchecked one sends 1.
						int nsfw = ((CheckBox)findViewById(R.id.item_edit_safe_content_checkbox)).isChecked() ? 0 : 1;
						boolean isUpdated = GalleryApi.updateItem(itemId, mediaType.toLowerCase(), name, tags, isPublished, nsfw, locationJson, photoCredits);

						if (isUpdated) {
							// Publishing is a separate call, made only when the choice differs
							// from the loaded item. Since && binds tighter than ||, an item at
							// publish 0 marked as published calls publishItem with 1, and one at 1
							// marked unpublished calls it with 0.
							if (isPublished && item.getPublish() != 1 || !isPublished && item.getPublish() == 1) {
								GalleryApi.publishItem(itemId, SessionManager.getInstance().getUser().getId().intValue(),
										isPublished ? 1 : 0);
							}
							// Recent tags are saved under the app's local root folder plus
							// "/cache".
							SharingHelper.saveRecentTags(getString(R.string.gallery_local_root_folder) + "/cache", tags);
							
							DialogUtils.dismissDialog(activity, progressDialog);
							setResult(RESULT_OK);
							finish();
						} else {
							DialogUtils.dismissDialog(activity, progressDialog);
							setResult(RESULT_CANCELED);
							finish();
						}
					}
				} else {
					startLogin();
				}
			} else {
				showNetworkError();
			}
		} catch (CodedException e) {
			// A coded error is only printed: the activity stays open and the progress dialog is
			// left as it is.
			e.printStackTrace();
		} catch (Exception e) {
			// Any other failure ends the screen as cancelled.
			e.printStackTrace();
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	final void updateTagsView() {
		// Non-empty tags are shown with the edit button. No tags clears the text and shows the
		// delete-tags background.
		if (tags != null && !tags.equals("")) {
			((TextView) findViewById(R.id.item_edit_tags_textview)).setText(tags);
			((Button)findViewById(R.id.item_edit_tags_button)).setBackgroundResource(R.drawable.button_edit);
		} else {
			((TextView) findViewById(R.id.item_edit_tags_textview)).setText("");
			((Button)findViewById(R.id.item_edit_tags_button)).setBackgroundResource(R.drawable.button_deletetags);
		}
	}

	private void startLoginNameEdit() {
		Intent intent = getIntent();
		intent.setClassName(getPackageName(), "com.taldetor.android.api.activity.UserLoginNameEditFragmentActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request 111 has no case in onActivityResult, so the return only dismisses the progress
        // dialog. Both this method and startTermsOfService retarget the launching intent.
        startActivityForResult(intent, 111);
	}

	private void startTermsOfService() {
		Intent intent = getIntent();
		intent.setClassName(getPackageName(), "com.taldetor.android.api.activity.TermsOfServiceAgreementActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, 111);
	}

	final void loadThumbnail() {
		// A null path or a failed decode shows an error toast and closes the screen.
		if (imagePath == null) {
			ToastUtils.showToast(activity, R.string.gallery_imageLoadError);
			finish();
		} else {
			thumbnail = BitmapLoader.loadBitmap(imagePath, 120, 120, 110, 110, 0);
			if (thumbnail == null) {
				ToastUtils.showToast(activity, R.string.gallery_imageLoadError);
				finish();
			} else {
				BitmapDrawable drawable = new BitmapDrawable(thumbnail);
				// The drawable is set on the UI thread, so loadThumbnail can be called from a
				// worker thread.
				runOnUiThread(new SetBackgroundRunnable(this, drawable));
			}
		}
	}

	private void showNetworkError() {
		runOnUiThread(new RefreshActivityRunnable(this));
	}

	private void startLogin() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			Intent intent = getIntent();
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClassName(activity.getPackageName(), "com.taldetor.android.api.activity.LoginFragmentActivity");
			intent.putExtra("from", GalleryItemEditActivity.class.getName());
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request 4538 gets no handling in onActivityResult beyond the dialog dismissal.
			activity.startActivityForResult(intent, 4538);
			DialogUtils.dismissDialog(activity, progressDialog);
		} else {
			showNetworkError();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (thumbnail != null) {
			// Frees the thumbnail's pixels once the screen is gone.
			thumbnail.recycle();
			thumbnail = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result dismisses the progress dialog first, whatever its code.
		DialogUtils.dismissDialog(activity, progressDialog);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 112 brings tags from GalleryItemTagActivity, 113 a place with coordinates from the
			// map screen, and 116 only a place name from the location list.
			case 112: if (data.hasExtra("itemTags")) {
					tags = data.getStringExtra("itemTags");
					runOnUiThread(new ItemEditRefreshRunnable(this));
				}
				break;
			case 113: if (data != null) {
					String name = data.getExtras().getString("name");
					// Coordinates arrive as ints and are stored unchanged under latitude and
					// longitude.
					int lat = data.getExtras().getInt("lat");
					int lng = data.getExtras().getInt("lng");
					String city = data.getExtras().getString("city");
					String country = data.getExtras().getString("country");

					try {
						if (locationJson == null) {
							locationJson = new JSONObject();
						}
						locationJson.put("place", name);
						locationJson.put("country", country);
						locationJson.put("city", city);
						locationJson.put("longitude", lng);
						locationJson.put("latitude", lat);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					runOnUiThread(new SetItemTitleAltRunnable(this, name));
				}
				break;
			case 116:
				String placeName = data.getExtras().getString("text");
				try {
					locationJson.put("place", placeName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				runOnUiThread(new SetItemTitleRunnable(this, placeName));
			// 116 has no break and falls through to here, which only breaks.
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.debug(logTag, "Finishing ...");
			// Back returns RESULT_FIRST_USER, which is separate from the OK and CANCELED that save
			// sets.
			setResult(RESULT_FIRST_USER);
			finish();            
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.item_edit_tags_layout) {
			Intent tagsIntent = new Intent(activity, GalleryItemTagActivity.class);
			tagsIntent.putExtra("itemTags", tags);
			// Location tags are turned off in the tag editor opened from here.
			tagsIntent.putExtra("allowLocationTags", false);
			startActivityForResult(tagsIntent, 112);
		} else if (v.getId() == R.id.item_edit_location_layout) {
			try {
				// SDK levels above 4 open the map screen, looked up by class name. If that class
				// is absent, the exception is printed and nothing opens. Older levels use the
				// location list.
				if (ReflectionUtils.getSdkInt() > 4) {
				Intent intent = new Intent();
				intent.setClassName(getPackageName(), Class.forName("com.taldetor.android.maps.MapCompassActivity").getName());
				startActivityForResult(intent, 113);
				} else {
					Log.d(logTag, "Your phone does not support location detection!  Use GPS detection!");
					Intent intent = new Intent();
					intent.setClassName(getPackageName(), "com.taldetor.android.activity.LocationListActivity");
					startActivityForResult(intent, 116);
				}

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

}
