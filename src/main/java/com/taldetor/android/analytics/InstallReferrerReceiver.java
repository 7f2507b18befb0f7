/*
 * Handles the install-referrer broadcast. It first passes the intent to the analytics library's
 * receiver, then, for the INSTALL_REFERRER action, URL-decodes the "referrer" extra and saves it
 * in the default shared preferences. parseReferrer splits the referrer into key/value pairs. When
 * from, to and campaign are all present they are sent to the tracking endpoint with a
 * ReferrerSubmitListener; otherwise the raw referrer is sent as the campaign with an
 * OtherSourceSubmitListener.
 */
package com.taldetor.android.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.apps.analytics.AnalyticsReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import garteto.util.NetworkUtils;

public class InstallReferrerReceiver extends BroadcastReceiver
{

    public InstallReferrerReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String s;
        // Failures in the library receiver are only printed, so the referrer handling below still
        // runs.
        try
        {
            (new AnalyticsReceiver()).onReceive(context, intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        s = intent.getStringExtra("referrer");
        if("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            HashMap hashmap;
            String s1;
            // A missing or empty referrer becomes the literal text "null". It splits into the
            // single token "null", which has no "=", so parseReferrer returns null and the
            // fallback branch reports it.
            if(s == null || s.length() == 0)
            {
                s1 = "null";
            } else
            {
                s1 = s;
            }
            try
            {
                s = URLDecoder.decode(s1, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                // The broadcast is dropped here without saving or reporting anything.
                return;
            }
            catch (IllegalArgumentException e)
            {
                // A referrer that cannot be decoded is kept as it was received.
                s = s1;
            }
            Log.d("appanalytics - ", (new StringBuilder("Raw referrer:")).append(s).toString());
            // Saved before parsing, so unparsable referrers are stored too; commit() writes
            // synchronously.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("referrer", s).commit();
            hashmap = parseReferrer(s);
            if(hashmap != null) {
                // The parsed values are appended as they are, followed by the full decoded
                // referrer, encoded as one value.
                s1 = (new StringBuilder("&from=")).append((String)hashmap.get("from")).append("&to=").append((String)hashmap.get("to")).append("&campaign=").append((String)hashmap.get("campaign")).append("&referrer=").append(Uri.encode(s)).toString();
                Log.d("appanalytics - ", (new StringBuilder("Formated referrer:")).append(s1).toString());
                NetworkUtils.sendRequest((new StringBuilder("http://referrer.example/track/referrer.php?action=2")).append(s1).toString(), new ReferrerSubmitListener(this));
            } else
            {
                // Unparsed referrers are still reported, with the raw referrer as the campaign
                try {
                    // The "to" value comes from a string resource here. Any exception while
                    // building or sending this request is swallowed.
                    s1 = (new StringBuilder("&from=other_source&to=")).append(context.getString(2131230722)).append("&campaign=").append(Uri.encode(s)).append("&referrer=").append(Uri.encode(s)).toString();
                    NetworkUtils.sendRequest((new StringBuilder("http://referrer.example/track/referrer.php?action=2")).append(s1).toString(), new OtherSourceSubmitListener(this));
                } catch (Exception exception) {
                }
                // This warning is logged whether or not the fallback request was sent.
                Log.w("appanalytics - ", "Badly formatted referrer, ignored");
            }
        }
    }

    /**
     * Returns a map only when from, to and campaign are all present. For example,
     * "from=a&to=b&campaign=c" gives three entries, but "from=a&x&to=b&campaign=c" stops at "x"
     * and returns null. A value containing "=" stops parsing, and so does an empty value, since
     * "from=".split("=") has one element. With a repeated key, the later value wins.
     */
    static HashMap parseReferrer(String s)
    {
        String as[] = s.split("&");
        HashMap hashmap = new HashMap();
        // Parsing stops at the first pair that is not of the form key=value
        for (String pair : as)
        {
            String aobj[] = pair.split("=");
            if(aobj.length != 2)
                break;
            hashmap.put(aobj[0], aobj[1]);
        }
        int i = hashmap.get("from") != null ? 1 : 0;
        int j = hashmap.get("to") == null ? 0 : 1;
        int k = hashmap.get("campaign") != null ? 1 : 0;
        if(i == 0 || j == 0 || k == 0)
        {
            Log.w("appanalytics - ", "Badly formatted referrer missing campaign, from or to");
            hashmap = null;
        }
        return hashmap;
    }
}
