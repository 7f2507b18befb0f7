/*
 * Shows an ad in the given view through AdManager with the TALDETOR provider. It passes the
 * session user's JSON as data, or an empty JSONObject when there is no user or toJson throws, so
 * AdManager always gets a non-null object.
 */
package garteto.ads;

import android.os.Handler;

import com.taldetor.android.ads.AdManager;
import com.taldetor.android.ads.AdProvider;
import com.taldetor.android.ads.TaldetorAdView;
import com.taldetor.android.api.model.User;

import garteto.request.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AdHelper {
    public static void showAd(TaldetorAdView adView) {
        JSONObject jsobj = null;
        try {
            User user = SessionManager.getInstance().getUser();
            if (user != null) {
                jsobj = user.toJson();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsobj == null) {
            jsobj = new JSONObject();
        }
        AdManager.show(adView, AdProvider.TALDETOR, jsobj, new Handler());
    }
}
