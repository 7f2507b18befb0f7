package com.taldetor.android.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import com.taldetor.android.TestSupport;
import stubserver.StubServer;

/**
 * Base of the Twitter, Tumblr, Blogger and Foursquare tests: the stand-in server runs, and a
 * sign-in page is played as a user who approves it (its redirect goes to the page's WebViewClient).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class SocialTest extends TestSupport {

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	/** Waits for the screen to start another for a result, and returns that request. */
	static ShadowActivity.IntentForResult awaitStarted(Activity activity) throws Exception {
		final ShadowActivity shadow = shadowOf(activity);
		final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		await(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
		return started[0];
	}

	/**
	 * Runs the web sign-in screen that the request starts: the user approves the page it loads,
	 * whose redirect its WebViewClient catches. Hands that screen's result back to the caller.
	 */
	static void approve(Activity caller, ShadowActivity.IntentForResult request, int webViewId) throws Exception {
		ActivityController<? extends Activity> web = Robolectric.buildActivity(
				Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class), request.intent).setup();
		WebView view = (WebView) web.get().findViewById(webViewId);
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
		page.setInstanceFollowRedirects(false);
		String redirect = page.getHeaderField("Location");
		InputStream in = page.getInputStream();
		in.close();
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, redirect);
		ShadowActivity shadow = shadowOf(web.get());
		shadowOf(caller).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
	}

	static String read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}

	static Intent intent(Class<?> screen) {
		return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
	}
}
