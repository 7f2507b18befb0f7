/*
 * Loads one album's photo feed on a worker thread and turns it into an HTML page of thumbnails in
 * a JavaScript-enabled WebView, filling photos in the same order as the page's click indexes. A
 * tapped thumbnail calls back through the "obj" bridge into onPhotoSelected.
 */
package com.taldetor.android.picasa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldetor.android.Logger;

import java.io.IOException;
import java.util.ArrayList;

import garteto.model.FeedEntry;
import garteto.model.FeedLink;
import garteto.model.FeedResponse;
import garteto.model.PhotoEntry;
import garteto.util.DialogUtils;

/**
 * The photos of one of the user's Picasa albums (extras albumId and albumTitle) as a thumbnail
 * grid; a tapped photo returns its image URL as the data and the "path" of the result.
 */
public class PicasaAlbumPhotosActivity extends Activity {
	static final String LOG_TAG = PicasaAlbumPhotosActivity.class.getSimpleName() + " - ";
	String albumId;
	String albumTitle;
	/**
	 * A photo's position in this list is the index its thumbnail's onclick passes to obj.myAction.
	 */
	final ArrayList<PhotoEntry> photos = new ArrayList<PhotoEntry>();
	String html = "";
	WebView webView;
	TextView titleView;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picasa_album_photos_layout);
		albumId = getIntent().getStringExtra("albumId");
		albumTitle = getIntent().getStringExtra("albumTitle");
		progressDialog = new ProgressDialog(this);
		// Back cancels the dialog, and LoadCancelListener handles that.
		progressDialog.setCancelable(true);
		progressDialog.setMessage(getString(R.string.msg_loading_photos));
		progressDialog.setOnCancelListener(new LoadCancelListener(this));
		titleView = (TextView) findViewById(R.id.picasa_album_photos_title);
		webView = (WebView) findViewById(R.id.picasa_album_photos_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposed to the page as "obj" so thumbnail clicks reach AlbumPhotoBridge.
		webView.addJavascriptInterface(new AlbumPhotoBridge(this), "obj");
		DialogUtils.showDialog(this, progressDialog);
		new Thread(new PhotosLoader(this)).start();
	}

	/** Runs on the loader thread: reads the album's photo feed and builds the grid. */
	void loadPhotos() {
		try {
			FeedResponse response = FeedResponse.fetch(PicasaClient.getInstance().getTransport(),
					FeedLink.create("feed/api/user/default/albumid/" + albumId));
			// The feed's title is only a fallback when the caller passed no albumTitle.
			if (albumTitle == null && response.title != null)
				albumTitle = response.title.value;
			StringBuilder page = new StringBuilder("<html><body bgcolor='#000' style=\"padding:0px;margin:0px\">");
			if (response.entries != null) {
				for (FeedEntry entry : response.entries) {
					PhotoEntry photo = new PhotoEntry();
					photo.setId(entry.id);
					photo.setTitle(entry.title);
					photo.setThumbnailUrl(entry.media.thumbnail.value);
					photo.setImageUrl(entry.media.content.value);
					// Escaping quotes keeps a URL from closing the src attribute early.
					page.append("<img src=\"").append(photo.getThumbnailUrl().replace("\"", "%22"))
							.append("\" style=\"width:33%;float:left\" onclick=\"obj.myAction(").append(photos.size()).append(")\"/>");
					photos.add(photo);
				}
			}
			html = page.append("</body></html>").toString();
			runOnUiThread(new WebViewReloader(this));
		} catch (IOException e) {
			Logger.error(LOG_TAG, e);
		}
		// Posted whether or not the fetch threw, so the UI-thread follow-up also runs after a
		// failed load.
		runOnUiThread(new AlbumRefreshTask(this));
	}

	/** Shows the album's title and closes the loading dialog. */
	void refreshAlbum() {
		titleView.setText(albumTitle);
		DialogUtils.dismissDialog(this, progressDialog);
	}

	/**
	 * When called from AlbumPhotoBridge the index is already range-checked; the full image URL
	 * goes back as both the data URI and "path".
	 */
	void onPhotoSelected(int index) {
		String url = photos.get(index).getImageUrl();
		Intent intent = new Intent();
		intent.setData(Uri.parse(url));
		intent.putExtra("path", url);
		setResult(RESULT_OK, intent);
		finish();
	}
}
