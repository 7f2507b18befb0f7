/*
 * Tests Twitter sign-in and posting through TwitterOAuthActivity. run(String) builds the start
 * intent, and run(Intent) starts the screen, signs in with approve only when the "TwitterPrefs"
 * preferences hold no "user_token", then waits until the screen finishes. One test starts the
 * screen from the invite button of PromoSendActivity. The other checks TwitterSessionCheck before
 * and after sign-in, then tweets with TwitterPostRemote. Both read the timeline of "ann" to find
 * the posted text.
 */
package com.taldetor.android.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.taldetor.android.R;
import com.taldetor.android.promo.PromoSendActivity;
import com.taldetor.android.twitter.TwitterOAuthActivity;
import com.taldetor.android.twitter.TwitterPostRemote;
import com.taldetor.android.twitter.TwitterSessionCheck;

import garteto.util.SessionListener;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Twitter: sign-in with a tweet from the invite screen, and the session check and tweet of the background uploader. */
public class TwitterTest extends SocialTest {

	/**
	 * Application context, shared by the preferences lookup, the session check and the poster, so
	 * all of them see the same stored token.
	 */
	final Context context = RuntimeEnvironment.getApplication();

	/** Runs the screen as the post-to list and the invite screen start it, through the sign-in page when needed. */
	Activity run(String method) throws Exception {
		// The consumer key, the consumer secret and the method travel as the "twitterConsumer",
		// "twitterConsumerSecret" and "twitterMethod" extras.
		return run(intent(TwitterOAuthActivity.class).putExtra("twitterConsumer", "key")
				.putExtra("twitterConsumerSecret", "secret").putExtra("twitterMethod", method));
	}

	Activity run(Intent start) throws Exception {
		Activity screen = Robolectric.buildActivity(TwitterOAuthActivity.class, start).setup().get();
		// With a token already stored, the sign-in page step is skipped and the screen is only
		// awaited until it finishes.
		if (!prefs().contains("user_token"))
			approve(screen, awaitStarted(screen), R.id.wvTwitAuth);
		// The screen finishes once it has set its result, so the result code can be read after
		// this.
		await(screen::isFinishing);
		return screen;
	}

	SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE; this file is where the screen keeps "user_token".
		return context.getSharedPreferences("TwitterPrefs", 0);
	}

	@Test
	public void invitePostsTheTweet() throws Exception {
		PromoSendActivity invite = Robolectric.buildActivity(PromoSendActivity.class, new Intent().putExtra("toApp", "friendapp")).setup().get();
		invite.findViewById(R.id.btnTwitterInvite).performClick();
		// The screen runs with the intent the invite itself started for result, so its extras come
		// from the invite, not from run(String).
		Activity screen = run(shadowOf(invite).getNextStartedActivityForResult().intent);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The tweet must carry the invite's "?c=twitter&n=" query.
		assertTrue(read("http://api.twitter.com/1/statuses/user_timeline.json?screen_name=ann").contains("?c=twitter&n="));
	}

	@Test
	public void uploaderChecksTheSessionAndTweets() throws Exception {
		// Stays null until a callback runs, so the later assertEquals(false, ...) also fails when
		// no callback was made; a one-element array lets the anonymous listener assign it.
		final Boolean[] valid = new Boolean[1];
		SessionListener listener = new SessionListener() {
			public void onSessionValid() {
				valid[0] = true;
			}

			public void onSessionInvalid() {
				valid[0] = false;
			}
		};
		TwitterSessionCheck check = new TwitterSessionCheck(context);
		check.setTwitterSessionListener(listener);
		check.checkTwitterSession();
		// The check runs before any sign-in, and the result is asserted right after the call, so
		// the callback must have run by the time checkTwitterSession returns.
		assertEquals(false, valid[0]);

		run("auth");
		check.checkTwitterSession();
		assertEquals(true, valid[0]);
		// Arguments are the tweet text, the context, the consumer key and the consumer secret.
		new TwitterPostRemote("New photo http://gallery.example/items/7", context, "key", "secret").doTwitterPost();
		assertTrue(read("http://api.twitter.com/1/statuses/user_timeline.json?screen_name=ann").contains("New photo"));
	}
}
