// Stand-in for the in-house ad library's manager (com.taldetor.android.ads, not served by any
// registry). Ads are a plain stand-in: nothing is requested and nothing is shown.
package com.taldetor.android.ads;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONObject;

public class AdManager {

	/** Prepares the ads of a screen. */
	public static void setup(Activity activity) {
	}

	/** Asks the provider for an ad for this user profile; the stand-in leaves the view empty. */
	public static void show(TaldetorAdView adView, AdProvider provider, JSONObject profile, Handler handler) {
	}

	/** Frees the screen's ad view. */
	public static void release(Activity activity, TaldetorAdView adView) {
	}
}
