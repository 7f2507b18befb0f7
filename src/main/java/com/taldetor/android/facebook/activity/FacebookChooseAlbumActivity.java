/*
 * Lets the user pick one of the logged-in profile's photo albums, or create a new one, and hands
 * the chosen album's id and name back to the caller as the activity result. onCreate requires
 * three intent extras and builds a session and request pair from the stored session. Online it
 * requests "<userId>/albums"; offline it shows the albums cached for that user. showAlbums fills
 * the index-aligned albumNames and albumIds arrays and either shows them in the list or, on a
 * forced refresh, returns the first entry at once. createAlbum posts a new album, and
 * onCreateDialog builds the name and description dialog that feeds it.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.facebook.FacebookRequest;
import com.taldetor.android.facebook.FacebookSession;
import com.taldetor.android.facebook.util.FacebookUiUtils;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.util.AlbumCache;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

import org.json.JSONArray;

/**
 * Facebook picture albums chooser
 *
 */
public class FacebookChooseAlbumActivity extends Activity
{
	static String logTag = FacebookChooseAlbumActivity.class.getSimpleName() + " - ";

	private FacebookSession facebookSession;
	private FacebookRequest facebookRequest;
	private ListView albumList;

	/**
	 * Parallel arrays: the same index in both describes one album. showAlbums rebuilds them on
	 * every call that gets non-empty data.
	 */
	String[] albumNames, albumIds;

	Activity activity = this;
	ProgressDialog progressDialog = null;

	/**
	 * returnSelectedAlbum copies these two into the result. Within this class they are set only by
	 * the forced-refresh path of showAlbums.
	 */
	String currentAlbumId = null, currentAlbumName = null;
	/**
	 * When true, showAlbums puts an entry for the app's own album at index 0, with facebookAppName
	 * as its name and the reserved id "111".
	 */
	Boolean includeAppAlbum = true;

	/**
	 * Used as the Graph path prefix in "<id>/albums" and as part of the offline cache key
	 * "fbAlbums<id>".
	 */
	String loggedProfileId = "";
	private String facebookAppName = "";
	private String fbAppId = "";

	AlbumCache dataCache = new AlbumCache();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this has to stay ahead of
		// the layout call below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_albums_dialog_message));
		progressDialog.setCancelable(true);

		android.content.Intent intent = this.getIntent();
		
		// All three extras are required. If any is absent, onCreate throws IllegalStateException
		// before any view is set up.
		if (intent.hasExtra("userId")) {
			loggedProfileId = intent.getStringExtra("userId");
			Logger.debug(logTag, "onCreate() - loggedProfileId: " + loggedProfileId);
		}
		else {
			throw new IllegalStateException ();
		}

		if (intent.hasExtra("fbAppName")) {
			facebookAppName = intent.getStringExtra("fbAppName");
			Logger.debug(logTag, "onCreate() - facebookAppName: " + facebookAppName);
		}
		else {
			throw new IllegalStateException ();
		}

		if (intent.hasExtra("fbAppId")) {
			fbAppId = intent.getStringExtra("fbAppId");
			Logger.debug(logTag, "onCreate() - fbAppId: " + fbAppId);
		}
		else {
			throw new IllegalStateException ();
		}

		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView( R.layout.profile_pics_chooser );

		facebookSession = new FacebookSession(fbAppId);
		facebookRequest = new FacebookRequest(facebookSession);
		// Restores the saved token into the new session before any request below uses it.
		SessionStore.restore(facebookSession, getApplicationContext());

		//Get Facebook albums
		albumList = (ListView) findViewById( R.id.facebookAlbumlist );
		albumList.setOnItemClickListener(new AlbumItemClickListener(this));
		findViewById( R.id.getAlbumsButton ).setOnClickListener( new ShowAlbumDialogClickListener(this));
		
		// Offline, this falls back to the user's albums cached under "fbAlbums<userId>". With
		// nothing cached it shows the no-network message and closes.
		if(!NetworkUtils.isNetworkAvailable(activity)) {
            JSONArray accounts = dataCache.load(activity, "fbAlbums" + loggedProfileId, new JSONArray());
            if (accounts.length() == 0) {
                FacebookUiUtils.showNoNetworkMessage(this);
                finish();
            } else {
                showAlbums(accounts, false);
            }
        } else {
            // Online path: shows the progress dialog and passes forceRefresh false, so the albums
            // end up listed rather than auto-returned.
            loadAlbums(true, false);
        }
	}


    /**
     * Writes the two extras onto the intent that launched this activity and returns that intent.
     * The caller therefore gets back its own extras plus currentAlbumId and currentAlbumName.
     */
    final void returnSelectedAlbum() {
        Intent intent = this.getIntent();
        intent.putExtra("currentAlbumId", currentAlbumId);
        intent.putExtra("currentAlbumName", currentAlbumName);
        this.setResult(RESULT_OK, intent);
        finish();
    }
    
    /**
     * The cancel listener is attached before the dialog is shown, so cancelling during the load
     * reaches AlbumDialogCancelListener. The GET response goes to AlbumsLoader, which is handed
     * forceRefresh.
     */
    public void loadAlbums(final boolean showProgress, boolean forceRefresh) {

        if (showProgress) {

            progressDialog.setOnCancelListener(new AlbumDialogCancelListener(this));
            DialogUtils.showDialog(activity, progressDialog);
        }
        facebookRequest.request(loggedProfileId + "/albums", new AlbumsLoader(this, forceRefresh));

    }

    void showAlbums(JSONArray data, boolean forceRefresh) {
        try {
            // Empty data returns here, leaving the arrays, the list and the progress dialog as
            // they were.
            if (data.length() == 0) {
               return;
            }

            int count;
            int offset = 0;

            // Example: 3 albums with includeAppAlbum set gives count 4. The app album goes to
            // index 0, and response item i goes to index i + 1.
            if (includeAppAlbum) {
                //reserve the first element for the application album
                count = data.length() + 1;

                albumNames = new String[count];
                albumIds = new String[count];

                //index 0 is for the application album
                albumNames[offset] = facebookAppName;
                //put a reserved Id, so we know what to select
                albumIds[offset] = "111";

                offset = 1;
            } else {
                count = data.length();

                albumNames = new String[count];
                albumIds = new String[count];
            }

            for (int i = 0; i < data.length(); i++) {
                // A missing "id" throws JSONException. The catch below only prints it, so the
                // dialog dismissal and the list update are skipped.
                String Id = data.getJSONObject(i).getString("id");
                String albumName = null;
                if (data.getJSONObject(i).has("name")) {
                    albumName = data.getJSONObject(i).getString("name");
                } else {
                    // An album without a "name" field is labelled with the app_brand string plus
                    // ".com".
                    albumName = activity.getString(R.string.app_brand) + ".com";
                }

                albumNames[i + offset] = albumName;
                albumIds[i + offset] = Id;
            }

            DialogUtils.dismissDialog(activity, progressDialog);

            // A forced refresh selects index 0 and returns immediately. With includeAppAlbum that
            // entry is the app album with id "111"; otherwise it is the first album in the
            // response.
            if (forceRefresh) {
                currentAlbumName = albumNames[0];
                currentAlbumId = albumIds[0];

                returnSelectedAlbum();
            } else {
                albumList.setAdapter(new FacebookAlbumAdapter(this));
                // Scrolls back to the first row each time the adapter is replaced.
                albumList.setSelection(0);
                albumList.setScrollBarStyle(2);
                albumList.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * A blank name, even one that is only whitespace, is replaced by the brand name plus ".com".
     * The caption is sent as "message" only when it is non-empty. A null name or caption throws
     * NullPointerException at the checks below. The progress dialog is shown first and is
     * dismissed here only on the offline path; AlbumCreateCallback handles the POST result.
     */
    public void createAlbum(String albumName, String albumCaption) {
        
        DialogUtils.showDialog(activity, progressDialog);

        if (albumName.trim().equals("")) {
            albumName = activity.getString(R.string.app_brand) + ".com";
   
        }

        Bundle bundle = new Bundle();
        bundle.putString("name", albumName);

        if (!albumCaption.equals("")) {
            bundle.putString("message", albumCaption);
        }

        //send the request to Facebook
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {

            facebookRequest.request(loggedProfileId + "/albums", bundle, "POST", new AlbumCreateCallback(this), null);

        } else {
            DialogUtils.dismissDialog(activity, progressDialog);
            FacebookUiUtils.showNoNetworkMessage(activity);
        }
    }

    /**
     * Id 46 builds the create-album dialog, and every other id falls through to the default
     * Activity behaviour. The two EditText views are handed to CreateAlbumDialogListener so the OK
     * button can read what the user typed.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        LayoutInflater layoutInflater;
        View layout;
        EditText nameEdit, descriptionEdit;
        switch (id)
        {
            case 46:
                layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

                layout = layoutInflater.inflate(R.layout.activity_popup_upload_create_album, null);

                nameEdit = (EditText)layout.findViewById(R.id.popup_upload_create_album_EditName);
                descriptionEdit = (EditText)layout.findViewById(R.id.popup_upload_create_album_EditDescription);

                AlertDialog.Builder albumNameBuilder = new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.dialog_create_new_album_title))
                        .setView(layout)
                        .setNegativeButton(getResources().getString(R.string.dialog_cancel_button), new DialogCancelClickListener(this))
                        .setPositiveButton(getResources().getString(R.string.dialog_Ok_button), new CreateAlbumDialogListener(this, nameEdit, descriptionEdit));

                dialog = albumNameBuilder.create();

                break;
            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

}
