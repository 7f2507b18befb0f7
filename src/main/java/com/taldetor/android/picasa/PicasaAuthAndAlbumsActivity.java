/*
 * Runs sign-in and album loading on worker threads behind one progress dialog. onCreate tries a
 * stored token or else opens the sign-in page, whose result onActivityResult exchanges; both paths
 * meet in onAuthorized, which either finishes or fills the list. Album taps then start the photo
 * picker or an upload.
 */
package com.taldetor.android.picasa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taldetor.android.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import garteto.model.FeedEntry;
import garteto.model.PicasaAlbum;
import garteto.picasa.PicasaUserFragment;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

/**
 * Picasa sign-in, then the user's albums. Without a stored token Google's sign-in page opens in
 * PicasaWebAuthentication. With method "auth" (the post-to list) the screen ends at sign-in with
 * RESULT_OK. Otherwise it lists the albums: with method "upload" a tapped album receives the image
 * "path"; else the album's photos open in PicasaAlbumPhotosActivity and the photo picked there is
 * this screen's result.
 */
public class PicasaAuthAndAlbumsActivity extends Activity implements AdapterView.OnItemClickListener {
	static final String LOG_TAG = PicasaAuthAndAlbumsActivity.class.getSimpleName() + " - ";
	/**
	 * Request codes that let onActivityResult tell the sign-in page apart from the photo picker.
	 */
	static final int AUTH_REQUEST = 1;
	static final int PHOTOS_REQUEST = 2;
	String method;
	ProgressDialog progressDialog;
	ArrayList<PicasaAlbum> albums = new ArrayList<PicasaAlbum>();
	final ArrayList<String> titles = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picasa_album_layout);
		method = getIntent().getStringExtra("method");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.msg_loading));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles);
		ListView list = (ListView) findViewById(R.id.picasa_albums_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		DialogUtils.showDialog(this, progressDialog);
		new Thread(new Runnable() {
			public void run() {
				try {
					// Network and storage work, so it runs off the UI thread; a restored token
					// skips the sign-in page.
					if (PicasaUserFragment.restore(PicasaAuthAndAlbumsActivity.this)) {
						onAuthorized();
						return;
					}
					final Intent intent = new Intent(PicasaAuthAndAlbumsActivity.this, PicasaWebAuthentication.class);
					intent.putExtra("query", PicasaUserFragment.requestAuthorization(PicasaAuthAndAlbumsActivity.this));
					// Posted to the UI thread so the sign-in page starts from there, carrying the
					// query that requestAuthorization produced.
					runOnUiThread(new Runnable() {
						public void run() {
							startActivityForResult(intent, AUTH_REQUEST);
						}
					});
				} catch (IOException e) {
					failed(e);
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AUTH_REQUEST && resultCode == RESULT_OK && data != null && data.hasExtra("url")) {
			new Thread(new Runnable() {
				public void run() {
					try {
						// Trades the redirect URL for access, again off the UI thread, then
						// continues as with a restored token.
						PicasaUserFragment.exchange(PicasaAuthAndAlbumsActivity.this, data.getStringExtra("url"));
						onAuthorized();
					} catch (IOException e) {
						failed(e);
					}
				}
			}).start();
		} else if (requestCode == PHOTOS_REQUEST && resultCode == RESULT_OK) {
			// The picked photo's Intent, with its data URI and "path", is passed on unchanged.
			setResult(RESULT_OK, data);
			finish();
		} else if (requestCode == AUTH_REQUEST) {
			DialogUtils.dismissDialog(this, progressDialog);
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/** Runs off the UI thread once signed in. */
	void onAuthorized() throws IOException {
		// Set before the branch, so leaving the album list with Back also reports RESULT_OK, with
		// no data.
		setResult(RESULT_OK);
		if ("auth".equals(method)) {
			DialogUtils.dismissDialog(this, progressDialog);
			finish();
			return;
		}
		// Fetched on the calling worker thread; the lists change only inside the posted runnable.
		final ArrayList<PicasaAlbum> loaded = PicasaUserFragment.fetchAlbums();
		runOnUiThread(new Runnable() {
			public void run() {
				albums = loaded;
				// Titles are added in album order, which keeps each list row's position equal to
				// its index in albums.
				for (PicasaAlbum album : loaded)
					titles.add(album.name);
				adapter.notifyDataSetChanged();
				DialogUtils.dismissDialog(PicasaAuthAndAlbumsActivity.this, progressDialog);
			}
		});
	}

	/**
	 * Shared end for any IOException during sign-in, album loading or upload.
	 */
	void failed(IOException e) {
		Logger.error(LOG_TAG, e);
		DialogUtils.dismissDialog(this, progressDialog);
		ToastUtils.showToast(this, R.string.error_message);
		setResult(RESULT_CANCELED);
		finish();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final PicasaAlbum album = albums.get(position);
		if (!"upload".equals(method)) {
			Intent intent = new Intent(this, PicasaAlbumPhotosActivity.class);
			intent.putExtra("albumId", album.id);
			intent.putExtra("albumTitle", album.name);
			startActivityForResult(intent, PHOTOS_REQUEST);
			return;
		}
		DialogUtils.showDialog(this, progressDialog);
		new Thread(new Runnable() {
			public void run() {
				try {
					// Upload mode: the file at the "path" extra goes to the tapped album as a file
					// URL, described as the app name plus " Photo Studio".
					FeedEntry.upload(PicasaClient.getInstance().getTransport(), album.getLink(),
							new File(getIntent().getStringExtra("path")).toURI().toURL(), getString(R.string.appbase_appname) + " Photo Studio");
					DialogUtils.dismissDialog(PicasaAuthAndAlbumsActivity.this, progressDialog);
					// A finished upload returns RESULT_OK with no data.
					setResult(RESULT_OK);
					finish();
				} catch (IOException e) {
					failed(e);
				}
			}
		}).start();
	}
}
