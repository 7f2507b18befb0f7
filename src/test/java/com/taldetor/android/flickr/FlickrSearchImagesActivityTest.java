/*
 * Drives FlickrSearchImagesActivity, started with the API key and secret. start() waits until five
 * photos are listed, the progress dialog is closed and the grid HTML mentions the farm1 image
 * host. search() then types a query and presses Search on that loaded screen. A pick finishes the
 * activity with RESULT_OK and the photo's large URL in the "path" extra. An empty query only shows
 * a toast and leaves the screen as it was.
 */
package com.taldetor.android.flickr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The Flickr picker screen: interesting photos, a tag of the strip, a text search, a pick. */
public class FlickrSearchImagesActivityTest extends FlickrTestBase {

	FlickrSearchImagesActivity start() throws Exception {
		Intent intent = new Intent(context, FlickrSearchImagesActivity.class).putExtra("fApiKey", key).putExtra("fApiSecret", secret);
		final FlickrSearchImagesActivity activity = Robolectric.buildActivity(FlickrSearchImagesActivity.class, intent).setup().get();
		// the stand-in starts with five public photos
		await(() -> activity.photos.size() == 5 && !activity.progressDialog.isShowing()
				&& String.valueOf(shadowOf(activity.webView).getLastLoadDataWithBaseURL().data).contains("farm1.static.flickr.com"));
		return activity;
	}

	/**
	 * searchTagButton is pressed before the query is typed, then searchButton runs the search.
	 */
	void search(Activity activity, String text) {
		activity.findViewById(R.id.searchTagButton).performClick();
		EditText query = (EditText) activity.findViewById(R.id.fquery);
		query.setText(text);
		query.requestFocus();
		// Robolectric does not track focus for getCurrentFocus on its own, so it is set by hand to
		// the query box.
		shadowOf(activity).setCurrentFocus(query);
		activity.findViewById(R.id.searchButton).performClick();
	}

	@Test
	public void browseSearchByTagAndTextThenPick() throws Exception {
		final FlickrSearchImagesActivity activity = start();

		// The tag's position is read from the activity's own tag list, so the test does not depend
		// on the tags' order.
		int beach = activity.tags.indexOf("beach");
		activity.gallery.performItemClick(null, beach, beach);
		await(() -> activity.photos.size() == 1);
		assertEquals("Flickr 'beach'", ((TextView) activity.findViewById(R.id.labelTextView)).getText().toString());

		search(activity, "travel");
		// "travel" matches two photos, so cell 1 below is the second of them.
		await(() -> activity.photos.size() == 2);

		tap(activity.webView, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String path = shadowOf(activity).getResultIntent().getStringExtra("path");
		// The pick returns the large _b.jpg URL on the farm1 host, and the download proves the
		// server actually serves it.
		assertTrue(path, path.startsWith("http://farm1.static.flickr.com/") && path.endsWith("_b.jpg"));
		assertTrue(download(path).length > 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptySearchIsRefused() throws Exception {
		FlickrSearchImagesActivity activity = start();
		// Search tapped on an untouched box
		activity.findViewById(R.id.searchTagButton).performClick();
		activity.findViewById(R.id.searchButton).performClick();
		assertEquals(activity.getString(R.string.searching_enter), ShadowToast.getTextOfLatestToast());
		// The label still reads 'interesting' and the flipper is still on child 0, so no search
		// took place.
		assertEquals("Flickr 'interesting'", ((TextView) activity.findViewById(R.id.labelTextView)).getText().toString());
		assertEquals(0, activity.flipper.getDisplayedChild());
	}
}
