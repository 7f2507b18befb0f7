package com.taldetor.android.picasa;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import garteto.picasa.PicasaUserFragment;
import org.robolectric.RuntimeEnvironment;

/** What the Picasa tests share: the sign-in page and the page's bridge calls. */
class PicasaTestSupport {
	/** The application of the running test (each test has its own). */
	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Plays Google's sign-in page: the user grants access and the page redirects to the callback. */
	static String signInPage(String authorizeUrl) throws Exception {
		HttpURLConnection page = (HttpURLConnection) new URL(authorizeUrl).openConnection();
		page.setInstanceFollowRedirects(false);
		page.getResponseCode();
		return page.getHeaderField("Location");
	}

	/** Signs in as the app does (temporary token, sign-in page, access token stored in PicasaPref). */
	static void signIn() throws Exception {
		PicasaUserFragment.exchange(context(), signInPage(PicasaUserFragment.requestAuthorization(context())));
	}

	static String page(WebView webView) {
		return shadowOf(webView).getLastLoadData() == null ? "" : shadowOf(webView).getLastLoadData().data;
	}

	/** A tap on the photo at index, as the page's onclick calls obj.myAction(index). */
	static void tapPhoto(WebView webView, int index) throws Exception {
		Object bridge = shadowOf(webView).getJavascriptInterface("obj");
		Method action = bridge.getClass().getMethod("myAction", int.class);
		action.setAccessible(true);
		action.invoke(bridge, index);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
