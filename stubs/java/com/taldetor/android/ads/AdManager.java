// Stand-in for the in-house ad library's manager (com.taldetor.android.ads). Ads are a plain
// stand-in: no ad network is called and no ad is shown.
package com.taldetor.android.ads;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import org.json.JSONObject;

public final class AdManager {

	private AdManager() {
	}

	public static void initAds(Activity activity) {
	}

	/** Would ask provider for a banner targeted at profile; the stand-in leaves the view empty. */
	public static void loadAd(TaldetorAdView adView, AdProvider provider, JSONObject profile, Handler handler) {
	}

	/** Takes the banner off the screen, if one was made. */
	public static void destroyAdView(Activity activity, TaldetorAdView adView) {
		if (adView != null && adView.getParent() instanceof ViewGroup) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}
	}
}
