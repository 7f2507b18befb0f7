/*
 * Builds an ad-targeting profile from the session's current user as JSON and asks AdManager to
 * show a TALDETOR ad in the given view. If there is no user, or the JSON conversion fails, the ad
 * is requested with an empty profile instead.
 */
package com.taldetor.android.picasa;

import android.os.Handler;

import com.taldetor.android.ads.AdManager;
import com.taldetor.android.ads.AdProvider;
import com.taldetor.android.ads.TaldetorAdView;
import com.taldetor.android.api.model.User;

import garteto.request.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PicasaAdHelper {

	public static void loadAd(TaldetorAdView bannerContainer) {
		JSONObject profileJSON = null;
		try {
			final SessionManager sessionManager = SessionManager.getInstance();
			final User profile = sessionManager.getUser();
			if(profile != null)
				profileJSON = profile.toJson();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// fall back to an empty profile
		if (profileJSON == null){
			 profileJSON = new JSONObject();
		}
		// new Handler() binds to the calling thread's Looper, so loadAd must be called from a
		// thread that has one, such as the main thread.
		AdManager.show(bannerContainer, AdProvider.TALDETOR, profileJSON, new Handler());
	}
}
