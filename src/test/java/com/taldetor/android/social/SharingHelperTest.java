/*
 * Calls SharingHelper's static methods directly: recent-tag storage, the terms and privacy links,
 * and the share intent's keys.
 */
package com.taldetor.android.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import garteto.request.SessionManager;
import garteto.sharing.SharingHelper;
import org.junit.Test;
import org.robolectric.Robolectric;

/** SharingHelper: recent tags, the terms and privacy pages, and the share intent's keys. */
public class SharingHelperTest extends SocialTest {

	@Test
	public void recentTagsKeepTheLatestTen() {
		// Tags are trimmed, lowercased and deduplicated: "sea, Sky,sea" yields sea and sky.
		SharingHelper.saveRecentTags("tagtest", "sea, Sky,sea");
		assertEquals("sea,sky", SharingHelper.getRecentTagsAsString("tagtest"));
		// Ten new tags plus the two kept make twelve; only the ten latest remain, newest first, so
		// t10 leads and t1 is last.
		SharingHelper.saveRecentTags("tagtest", "t1,t2,t3,t4,t5,t6,t7,t8,t9,t10");
		assertEquals(10, SharingHelper.loadRecentTags("tagtest").size());
		assertEquals("t10", SharingHelper.loadRecentTags("tagtest").get(0));
		assertEquals("t1", SharingHelper.loadRecentTags("tagtest").get(9));
	}

	@Test
	public void termsAndPrivacyOpenTheirPages() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SharingHelper.openTerms(activity);
		assertEquals("http://app.example/terms/", shadowOf(activity).getNextStartedActivity().getDataString());
		SharingHelper.openPrivacy(activity);
		Intent privacy = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertEquals("http://app.example/privacy/", privacy.getDataString());
	}

	@Test
	public void shareIntentCarriesEveryKey() throws Exception {
		// Waits for a signed-in session user before the extras are filled.
		await(() -> SessionManager.getInstance().getUser() != null);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Intent share = new Intent();
		SharingHelper.putShareExtras(share, activity);
		// Passes with every key present; removing just the Flickr key below makes it throw.
		SharingHelper.validateShareIntent(share);
		assertTrue(share.hasExtra("foursquareClinetId") && share.hasExtra("dropboxConsumerKey"));

		share.removeExtra("fApiKey");
		try {
			SharingHelper.validateShareIntent(share);
			fail();
		} catch (IllegalStateException e) {
			// The exception names the missing key in readable form, so the message is checked
			// rather than the extra's name.
			assertTrue(e.getMessage(), e.getMessage().contains("Flickr API Key"));
		}
	}
}
