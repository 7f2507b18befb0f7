/*
 * Hosts garteto.flickr.FlickrFragment in Host, a bare FragmentActivity that keeps the picked items
 * and counts errors through FragmentActionsListener. start() adds the fragment to the container
 * with id 1 and returns once its first five photos are listed. Any sign-in or upload a test needs
 * has to happen before start(). The second test also clears the stored token, so the own-photos
 * view begins signed out. From there it goes through FlickrOAuthFragment's sign-in page, lists the
 * member's one uploaded photo, and checks that picking it yields the uploaded bytes.
 */
package com.taldetor.android.flickr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.Arrays;

import garteto.flickr.FlickrFragment;
import garteto.flickr.FlickrOAuthFragment;
import garteto.util.FragmentActionsListener;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.FlickrHost;

/** The Flickr picker fragment in a picker host: browse, tag, text search, pick; the user's own photos after sign-in. */
public class FlickrFragmentTest extends FlickrTestBase {

	/** A picker screen, as the app's hosts are: it shows the fragment and takes what is picked. */
	public static class Host extends FragmentActivity implements FragmentActionsListener {
		/**
		 * picked holds the items array passed to onPhotoSelected; it stays null until a pick.
		 */
		String[] picked;
		/**
		 * index stays -1 until a pick; errors counts showError calls, and ownPhotosAfterSignIn
		 * expects it to be 0.
		 */
		int index = -1, errors;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout container = new FrameLayout(this);
			// This id must match the 1 that start() passes to the fragment transaction.
			container.setId(1);
			setContentView(container);
		}

		/**
		 * Only items and selected are kept; the url, the network flag and the small items are
		 * ignored.
		 */
		public void onPhotoSelected(String url, boolean isNetwork, String[] items, String[] smallItems, int selected) {
			picked = items;
			index = selected;
		}

		public void showError() {
			errors++;
		}

		/**
		 * These remaining callbacks are required by the interface and do nothing here.
		 */
		public void onActionResult(int code) {}
		public void onError(int code) {}
		public void onIgnored(int code) {}
		public void refreshActivity() {}
		public void onContentChanged() {}
		public void onFragmentAction(int code) {}
		public void showProgressDialog(String title, String message, boolean cancelable) {}
		public void hideProgressDialog() {}
	}

	Host host;
	FlickrFragment fragment;

	void start() throws Exception {
		// Only the API key is given to the host's intent; no secret is passed.
		host = Robolectric.buildActivity(Host.class, new Intent().putExtra("fApiKey", key)).setup().get();
		fragment = new FlickrFragment();
		// commit() is asynchronous, so the fragment is only attached, and starts loading, once the
		// looper runs during the await.
		host.getSupportFragmentManager().beginTransaction().add(1, fragment).commit();
		await(() -> fragment.photos.size() == 5);
	}

	@Test
	public void browseSearchByTagAndTextThenPick() throws Exception {
		start();
		TextView status = host.findViewById(R.id.flickr_status_text);
		await(() -> host.getString(R.string.flickr_status_error).equals(status.getText().toString()));
		// The fragment's tag strip is clicked at the fixed position 2, not looked up by tag name.
		int beach = 2;
		((Gallery) host.findViewById(R.id.gallery_flickr_tags)).performItemClick(null, beach, beach);
		await(() -> fragment.photos.size() == 1);
		// Kept so that the text search's result can be told apart by identity, since both lists
		// hold one photo.
		FlickrPhoto tagged = fragment.photos.get(0);

		((EditText) host.findViewById(R.id.edittext_flickr_search)).setText("travel & night");
		host.findViewById(R.id.imageButton_flickr_search).performClick();
		// The list shows _m.jpg display URLs, while a pick hands the host the _b.jpg large URL.
		await(() -> fragment.photos.size() == 1 && fragment.photos.get(0) != tagged && fragment.photos.get(0).getDisplayUrl().endsWith("_m.jpg"));

		tap((WebView) host.findViewById(R.id.webView_flickr), 0);
		// the host is handed the large images, the one to keep at the index
		assertEquals(0, host.index);
		assertEquals(fragment.photos.get(0).getLargeUrl(), host.picked[0]);
		assertTrue(host.picked[0].endsWith("_b.jpg"));
	}

	@Test
	public void ownPhotosAfterSignIn() throws Exception {
		// One photo is uploaded through the API, then the stored token is wiped, so the fragment
		// starts signed out with that photo already on the server.
		signIn();
		assertTrue(new FlickrUploadRemote(context, key, secret, photo.getPath()).doFlickrUpload());
		context.getSharedPreferences("flickrPrefs", 0).edit().clear().commit();

		start();
		// Pressing this view replaces the public browser with FlickrOAuthFragment in
		// flickr_fragment_container.
		host.findViewById(R.id.relative_flickr_public).performClick();
		await(() -> host.getSupportFragmentManager().findFragmentById(R.id.flickr_fragment_container) != null);
		FlickrOAuthFragment own = (FlickrOAuthFragment) host.getSupportFragmentManager().findFragmentById(R.id.flickr_fragment_container);
		final WebView page = (WebView) own.getView().findViewById(R.id.albumPhotosGrid);
		// signed out: Flickr's sign-in page; signing in there ends at flickr://success?frob=...
		await(() -> shadowOf(page).getLastLoadedUrl() != null);
		// Giving the redirect to the page's client completes the sign-in, after which the fragment
		// lists the member's own photos.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, openSignInPage(shadowOf(page).getLastLoadedUrl()));
		await(() -> own.photos.size() == 1);
		assertEquals(FlickrHost.NSID, context.getSharedPreferences("flickrPrefs", 0).getString("nsid", null));

		tap(page, 0);
		// flickrapi sends the file in whole 512-byte blocks, so the stored copy may run on past its end
		byte[] sent = Files.readAllBytes(photo.toPath());
		// Only the first sent.length bytes of the download are compared with the file.
		assertArrayEquals(sent, Arrays.copyOf(download(host.picked[0]), sent.length));
		assertEquals(0, host.errors);
	}
}
