/*
 * Robolectric tests for the public Picasa pickers on three screens: the search screen, the start
 * screen's public fragment and the launcher's FolderPanel source. Each test runs against a freshly
 * reset StubServer. It waits for featured photos in the result WebView's HTML and picks a tag with
 * tapTag. The search test also runs a typed search. Each then taps the first photo through the
 * page's JavaScript bridge. The first two screens finish with the picked URL, while the launcher
 * opens a preview instead.
 */
package com.taldetor.android.picasa;

import static com.taldetor.android.TestSupport.await;
import static com.taldetor.android.picasa.PicasaTestSupport.page;
import static com.taldetor.android.picasa.PicasaTestSupport.tapPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;

import com.taldetor.android.R;
import com.taldetor.android.picsin.activity.FolderPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** The public-photo pickers: featured photos, a tag, a typed search and a pick, on each screen. */
@RunWith(RobolectricTestRunner.class)
public class PicasaPublicPhotosTest {

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
	}

	static void tapTag(Gallery tags, String tag) {
		// Clicks every position whose item equals the tag and does nothing if none does. Items are
		// compared as strings.
		for (int i = 0; i < tags.getCount(); i++)
			if (tag.equals(tags.getItemAtPosition(i)))
				tags.performItemClick(null, i, i);
	}

	static void assertPicked(Activity activity, String name) {
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String path = shadowOf(activity).getResultIntent().getStringExtra("path");
		// The path is the failure message, and it must be a Picasa image URL ending in the given
		// name.
		assertTrue(path, path.startsWith("http://picasaweb.google.com/image/") && path.endsWith(name));
	}

	@Test
	public void searchScreenShowsFeaturedThenTagThenSearchAndPicks() throws Exception {
		PicasaSearchImagesActivity activity = Robolectric.buildActivity(PicasaSearchImagesActivity.class).setup().get();
		WebView results = activity.findViewById(R.id.picasaWebView);
		await(() -> page(results).contains("Beach_at_dawn") && page(results).contains("Snowy_night"));
		// Party_lights is absent from the featured photos and appears only under the "night" tag.
		assertFalse(page(results).contains("Party_lights"));

		tapTag(activity.findViewById(R.id.picasaTagGallery), "night");
		await(() -> page(results).contains("Party_lights"));

		((EditText) activity.findViewById(R.id.picsinSearchText)).setText("");
		activity.findViewById(R.id.picsinSearchButton).performClick();
		// An empty search shows the empty-text toast and leaves currentTag at "night", so the
		// shown results are untouched.
		assertEquals(activity.getString(R.string.opt_search_input_error_empty_text), ShadowToast.getTextOfLatestToast());
		assertEquals("night", activity.currentTag);

		((EditText) activity.findViewById(R.id.picsinSearchText)).setText("travel");
		activity.findViewById(R.id.picsinSearchButton).performClick();
		// The "travel" search replaces the tag's results rather than adding to them.
		await(() -> page(results).contains("Tokyo_street") && !page(results).contains("Party_lights"));
		tapPhoto(results, 0);
		// Picked URLs carry the /s640/ segment, not the /s0/ used for account photos.
		assertPicked(activity, "/s640/Tokyo_street.jpg");
	}

	@Test
	public void startScreenShowsFeaturedThenTagAndPicks() throws Exception {
		PicasaStartActivity activity = Robolectric.buildActivity(PicasaStartActivity.class).setup().get();
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("picasa_public_fragment_tag");
		WebView results = fragment.getView().findViewById(R.id.feed_webview);
		await(() -> page(results).contains("Paris_rooftops"));

		tapTag(fragment.getView().findViewById(R.id.picasaSpinner), "sea");
		await(() -> page(results).contains("Beach_at_dawn") && !page(results).contains("Paris_rooftops"));
		// Idles the looper so a pending dialog dismissal runs before checking that the progress
		// fragment is gone.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("progressDialogFragment"));
		tapPhoto(results, 0);
		assertPicked(activity, "/s640/Beach_at_dawn.jpg");
	}

	/** The launcher's Picasa source is the Picasa picker: featured photos, a tag, and the pick previewed. */
	@Test
	public void launcherSourceShowsFeaturedThenTagAndPreviewsThePick() throws Exception {
		FolderPanel panel = Robolectric.buildActivity(FolderPanel.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		panel.findViewById(R.id.c_picassaBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View picker = panel.getSupportFragmentManager().findFragmentById(R.id.photo_picker_container).getView();
		WebView results = picker.findViewById(R.id.feed_webview);
		await(() -> page(results).contains("Paris_rooftops"));

		picker.findViewById(R.id.mydragselector).performClick();
		tapTag(picker.findViewById(R.id.picasaSpinner), "japan");
		await(() -> page(results).contains("Tokyo_street") && !page(results).contains("Paris_rooftops"));
		tapPhoto(results, 0);
		// The launcher does not finish with the pick; it opens a preview whose selected item must
		// be the tapped photo.
		Intent preview = shadowOf(panel).getNextStartedActivityForResult().intent;
		assertTrue(preview.getStringArrayExtra("items")[preview.getIntExtra("selected", -1)].endsWith("/s640/Tokyo_street.jpg"));
	}
}
