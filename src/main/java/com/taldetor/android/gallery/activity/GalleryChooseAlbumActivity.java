/*
 * Lets the user pick or create an album name for the category passed in the
 * "picsInGalleryCategory" extra, and hands the choice back as the "selectedAlbum" extra of an OK
 * result. onCreate wires the list and the buttons and starts LoadAlbumsThread. loadAlbums gathers
 * albums from the server or, when offline, from AlbumCache under one key. populateAlbums turns
 * them into the albumNames list and posts the preselected index to the UI thread. Picking an
 * existing name and saving a new one through the 1211 dialog both end in returnSelectedAlbum,
 * which finishes the activity.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.taldetor.android.Logger;
import com.taldetor.android.gallery.activity.AlbumSelectTask;
import com.taldetor.android.gallery.activity.AlbumItemClickListener;
import com.taldetor.android.gallery.activity.ChooseAlbumCancelClickListener;
import com.taldetor.android.gallery.activity.DismissDialogListener;
import com.taldetor.android.gallery.activity.CreateAlbumClickListener;
import com.taldetor.android.gallery.activity.ShowAlbumErrorRunnable;
import com.taldetor.android.gallery.activity.DismissProgressRunnable;
import com.taldetor.android.gallery.activity.RefreshAlbumsRunnable;
import com.taldetor.android.gallery.activity.AlbumTagAddTask;
import garteto.util.AlbumCache;
import garteto.util.NetworkUtils;
import garteto.config.ImageTags;
import garteto.exception.CodedException;
import garteto.membox.GalleryApi;
import garteto.model.ProfileAlbum;
import garteto.model.UserProfile;
import garteto.request.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;

public class GalleryChooseAlbumActivity extends Activity implements ImageTags {

	private static String logTag = GalleryChooseAlbumActivity.class.getSimpleName() + " - ";

	Activity activity = GalleryChooseAlbumActivity.this;
	ListView albumList;

    /**
     * Stores the user's albums as a JSON array under userAlbumsKey. loadAlbums writes it on each
     * online load and reads it back when offline.
     */
    private final AlbumCache albumCache = new AlbumCache();
    private final String userAlbumsKey = "user_albums";

	ProgressDialog progressDialog = null;

	/**
	 * Shared by loadAlbums, populateAlbums and createAlbum. It is never cleared, so names pile up
	 * across calls.
	 */
	ArrayList<String> albumNames = new ArrayList<String>();
	ArrayList<String> items = new ArrayList<String>();

	String picsInCategory = null;
	String defaultCategory = "photo";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.sin_android_gallery_progress_message));
		progressDialog.setCancelable(true);

		Intent caller = getIntent();
        // The category is required: without it the activity fails at once rather than building a
        // list around a null name.
        if (!caller.hasExtra("picsInGalleryCategory")) {
            throw new IllegalStateException();
        }        
        picsInCategory = caller.getStringExtra("picsInGalleryCategory");
        Logger.debug(logTag, "onCreate() - picsInGalleryCategory: "+picsInCategory);
        
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.sin_android_gallery_choose_album);

		albumList = (ListView) findViewById(R.id.gallery_chooseAlbum_listview);
		albumList.setOnItemClickListener(new AlbumItemClickListener(this));
		findViewById(R.id.gallery_chooseAlbum_cancelButton).setOnClickListener(new ChooseAlbumCancelClickListener(this));
		findViewById(R.id.choose_album_create_button).setOnClickListener(new AlbumNameClickListener(this));

        new LoadAlbumsThread(this).start();
	}

	final void returnSelectedAlbum(String album) {
		// Reuses the launching intent, so its extras, including the category, go back to the
		// caller along with selectedAlbum.
		Intent intent = getIntent();
		intent.putExtra("selectedAlbum", album);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as RESULT_CANCELED, so the caller can tell it apart from a chosen
		// album.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.debug(logTag, "Finishing ...");
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

    final void loadAlbums() {
        // When offline, the list is filled from the cached copy; online, from the session user's
        // albums.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // A null default means there is no cached copy. That case still shows the category and
            // the built-in names.
            JSONArray jsonArray = albumCache.load(getApplicationContext(), userAlbumsKey, (JSONArray) null);
            if (jsonArray != null) {
                ArrayList<ProfileAlbum> albums = new ArrayList<ProfileAlbum>();
                // The catch sits outside the loop, so the first unreadable entry stops parsing and
                // only the albums read before it are shown.
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        albums.add(new ProfileAlbum(jsonArray.getJSONObject(i)));
                    }
                } catch (Exception e) {
                }
                populateAlbums(albums);
            } else {
            	populateAlbums(null);
            }
        }

        // The offline branch does not return. This second network check is what keeps the online
        // load from running after it.
        try {
            if (NetworkUtils.isNetworkAvailable(this) && SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().getId() != null) {
                // Load the user's albums and cache them
                UserProfile user = GalleryApi.getUser(SessionManager.getInstance().getUser().getId());
                // A null user still overwrites the cache, with an empty array.
                ArrayList<ProfileAlbum> albums = user == null ? new ArrayList<ProfileAlbum>() : user.getAlbums();
                JSONArray cachedArray = new JSONArray();
                for (int i = 0; i < albums.size(); i++) {
                    cachedArray.put(albums.get(i).toJson());
                }
                albumCache.save(getApplicationContext(), userAlbumsKey, cachedArray);
                // Accounts whose names start with "player_" or "picsinfan" get only the category
                // and the built-in names, even though their albums were cached above.
                if (user != null && user.getUsername() != null && !user.getUsername().startsWith("player_")&& !user.getUsername().startsWith("picsinfan")) {
                    runOnUiThread(new RefreshAlbumsRunnable(this, albums));
                } else {
                    populateAlbums(null);
                }
            }
        } catch (CodedException e) {
            e.printStackTrace();
            // Only errors whose message contains "correct" close the progress dialog and fill the
            // list. Other coded errors and all other exceptions are only printed.
            if (e.getMessage().contains("correct")) {
                try {
                    runOnUiThread(new DismissProgressRunnable(this));
                    populateAlbums(null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds albumNames from the user's titles, then the category if it is not among them, then
     * photoKeywords. Each call appends to albumNames.
     */
    final void populateAlbums(ArrayList<ProfileAlbum> items) {
        // This is an index into albumNames. The index found for the category survives only when
        // photoKeywords is empty. Example: titles [A, photo], category "photo" and two defaults
        // give [A, photo, d1, d2], and selected ends at 3.
        int selected = 0;
        
        if (items != null && items.size() != 0) {
            boolean categoryExists = false;
            for (int i = 0, size = items.size(); i < size; i++) {
                String album = items.get(i).getTitle();
                // The index i is a position in items, and it matches albumNames only while
                // albumNames was empty before this call. If several titles equal the category, the
                // last one wins.
                if (picsInCategory.equals(album)) {
                    categoryExists = true;
                    selected = i;
                }
                albumNames.add(items.get(i).getTitle());
            }
            if (!categoryExists) {
                albumNames.add(picsInCategory);
                selected = albumNames.size() - 1;
            }
        } else {
            albumNames.add(picsInCategory);
        }

        // Append the built-in albums; the last one added becomes the selection
        for (int i = 0; i < photoKeywords.length; i++) {
            albumNames.add(photoKeywords[i]);
            selected = albumNames.size() - 1;
        }

        // The selection is handed over through runOnUiThread, so populateAlbums itself may run on
        // any thread.
        runOnUiThread(new AlbumTagAddTask(this, selected));
    }

	final void createAlbum(String newAlbumName) {
		// Names that are empty after trimming are refused with an error. Otherwise the untrimmed
		// name is used, so " A" and "A" count as different albums.
		if (!"".equals(newAlbumName.trim())) {
			if (!albumNames.contains(newAlbumName)) {
				albumNames.add(newAlbumName);
			}
			runOnUiThread(new AlbumSelectTask(this, newAlbumName));
			returnSelectedAlbum(newAlbumName);
		} else {
			runOnUiThread(new ShowAlbumErrorRunnable(this));
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Dialog id 1211 asks for a new album name. The Activity's managed-dialog mechanism builds
		// it once and shows that same instance, with the same EditText, on later requests.
		case 1211:
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View inputView = layoutInflater.inflate(R.layout.sin_android_gallery_dialog_external_import, null);
			final EditText inputEditText = (EditText) inputView.findViewById(R.id.importDialog_LinkEditText);

			dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.gallery_createAlbum)).setView(inputView).setNegativeButton(
					getResources().getString(R.string.sin_android_closeButton), new DismissDialogListener(this)).setPositiveButton(
					getResources().getString(R.string.sin_android_saveButton), new CreateAlbumClickListener(this, inputEditText)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
}
