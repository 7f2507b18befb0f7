package com.taldetor.android.flickr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.aetrion.flickr.REST;
import com.aetrion.flickr.RequestContext;
import com.aetrion.flickr.auth.AuthInterface;
import com.aetrion.flickr.auth.Permission;
import com.aetrion.flickr.photos.PhotoList;
import com.aetrion.flickr.photos.PhotosInterface;
import com.aetrion.flickr.photos.SearchParameters;
import com.taldetor.android.R;
import com.taldetor.android.TestSupport;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FlickrHost;
import stubserver.StubServer;

/** What the Flickr tests share: the stand-in server, the app's key, and the parts a browser plays. */
@RunWith(RobolectricTestRunner.class)
public abstract class FlickrTestBase extends TestSupport {

	final Context context = RuntimeEnvironment.getApplication();
	final String key = context.getString(R.string.fApiKey), secret = context.getString(R.string.fApiSecret);
	final File photo = new File("src/main/res/drawable/action_home.png");

	@Before
	public void startServer() {
		StubServer.start();
		StubServer.reset();
	}

	/** The sign-in page, as a browser opens it: it ends at flickr://success?frob=... */
	static String openSignInPage(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setInstanceFollowRedirects(false);
		assertEquals(302, connection.getResponseCode());
		return connection.getHeaderField("Location");
	}

	/** A tap on the grid's cell i, as the page's onclick calls the "obj" bridge. */
	static void tap(WebView webView, int i) throws Exception {
		Object bridge = shadowOf(webView).getJavascriptInterface("obj");
		Method method = bridge.getClass().getMethod("myAction", int.class);
		method.setAccessible(true);
		method.invoke(bridge, i);
	}

	static byte[] download(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	/** Signs the member in the way the app does (frob, sign-in page, token) and stores the token. */
	void signIn() throws Exception {
		AuthInterface auth = new AuthInterface(key, secret, new REST());
		String frob = auth.getFrob();
		openSignInPage(auth.buildAuthenticationUrl(Permission.WRITE, frob).toString());
		context.getSharedPreferences("flickrPrefs", 0).edit().putString("token", auth.getToken(frob).getToken()).commit();
	}

	/** The signed-in member's photos on Flickr, private ones too. */
	PhotoList ownPhotos() throws Exception {
		String token = context.getSharedPreferences("flickrPrefs", 0).getString("token", "-1");
		RequestContext.getRequestContext().setAuth(new AuthInterface(key, secret, new REST()).checkToken(token));
		SearchParameters params = new SearchParameters();
		params.setUserId(FlickrHost.NSID);
		return new PhotosInterface(key, secret, new REST()).search(params, 100, 1);
	}
}
