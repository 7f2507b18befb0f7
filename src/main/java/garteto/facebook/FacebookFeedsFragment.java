/*
 * Shows photos from the user's home feed as a grid in a web view. onCreateView sets up the web
 * view and its obj bridge. loadFeeds reads the app id from the activity intent, restores the
 * stored session and shows the loading layout. It then either posts a no-network message or calls
 * requestFeeds, which asks for me/home and hands the reply to FeedResponseHandler. renderPhotos
 * turns photoUrls into a page and posts it to the UI thread through FeedsHtmlRunnable.
 */
package garteto.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookRequest;
import com.taldetor.android.facebook.FacebookSession;
import com.taldetor.android.facebook.util.FacebookUiUtils;
import com.taldetor.android.facebook.util.SessionStore;

import java.util.ArrayList;

import garteto.util.AnalyticsTracker;
import garteto.config.HtmlStyles;

public class FacebookFeedsFragment extends Fragment {

    WebView webView;
    garteto.util.FragmentActionsListener listener;
    private FacebookSession session;
    private FacebookRequest request;
    private String appId;
    private float imageSize;
    /**
     * URLs shown in the grid; a tile's position in this list is the number it passes to
     * obj.myAction.
     */
    ArrayList<String> photoUrls;
    View rootView;
    Activity activity;
    static String PHOTO_TYPE = "photo";
    static String VIDEO_TYPE = "video";
    static String LINK_TYPE = "link";

    public FacebookFeedsFragment() {
        appId = "";
        imageSize = 0.0F;
        photoUrls = new ArrayList<String>();
        rootView = null;
        activity = null;
    }

    /**
     * Attaching fails with a ClassCastException naming the activity when it does not implement
     * FragmentActionsListener.
     */
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
        try {
            listener = (garteto.util.FragmentActionsListener) activity1;
        } catch (ClassCastException classcastexception) {
            throw new ClassCastException((new StringBuilder(String.valueOf(activity1.toString()))).append(" must implement OnImageSelectedListener").toString());
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        rootView = layoutinflater.inflate(R.layout.use_flickr_account, viewgroup, false);
        webView = (WebView) rootView.findViewById(R.id.albumPhotosGrid);
        FacebookUiUtils.setupWebView(webView);
        // The bridge name obj matches the obj.myAction(i) handlers written by renderPhotos.
        webView.addJavascriptInterface(new FeedsJsInterface(this), "obj");
        return rootView;
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        activity = getActivity();
    }

    /**
     * Every exception, including a missing fbAppId, is caught and printed at the end, so a failed
     * load sends no request.
     */
    public void loadFeeds() {
        try {
            if (activity == null) {
                activity = getActivity();
            }
            Intent intent = activity.getIntent();
            if (!intent.hasExtra("fbAppId")) {
                throw new IllegalStateException();
            } else {
                appId = intent.getStringExtra("fbAppId");
                Logger.debug("FacebookUserNewFeedsFragment - ", new Object[] {
                    (new StringBuilder("onCreate() - fbAppId: ")).append(appId).toString()
                });
                imageSize = FacebookUiUtils.getThumbnailSize(activity);
                session = new FacebookSession(appId);
                request = new FacebookRequest(session);
                SessionStore.restore(session, activity);
                // The loading layout is posted before the network check, so it appears on both
                // paths.
                activity.runOnUiThread(new AlbumsLayoutRunnable(this));
                if (!garteto.util.NetworkUtils.isNetworkAvailable(activity)) {
                    if (activity != null) {
                        activity.runOnUiThread(new DetachRunnable(this));
                    }
                } else {
                    requestFeeds();
                    try {
                        // Analytics are tracked only after the request is sent; a tracking failure
                        // is printed and ignored.
                        AnalyticsTracker.getInstance(activity).trackEvent("fb_new_feeds");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
    }

    /**
     * Relies on loadFeeds having created request first. The ClassCastException catch covers only
     * the dialog call, not the request.
     */
    public void requestFeeds() {
        try {
            if (listener != null) {
                listener.showProgressDialog("", getString(R.string.gen_waitAMoment), true);
            }
        } catch (ClassCastException classcastexception) {
            classcastexception.printStackTrace();
        }
        Bundle bundle = new Bundle();
        // The limit parameter caps one reply at 100 feed entries.
        bundle.putString("limit", "100");
        request.request("me/home", bundle, new FeedResponseHandler(this));
    }

    /**
     * Builds a square tile of imageSize pixels per URL, each with a 1px black right and bottom
     * border. Each tile calls obj.myAction with its index.
     */
    final void renderPhotos() {
        StringBuilder stringbuilder = (new StringBuilder("<html><head>")).append(HtmlStyles.STYLES).append("</head><body style = \"padding:0px; background-color: #000;\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">");
        int i = 0;
        for (int j = photoUrls.size(); i < j; i++) {
            try {
                // Every "_s" in the URL becomes "_n" before it is used as the background image,
                // e.g. "a_s.jpg" becomes "a_n.jpg".
                stringbuilder.append((new StringBuilder("<div style=\"width:")).append(imageSize).append("px;height:").append(imageSize).append("px;float:left;background-color:#dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #000;border-bottom:solid 1px #000;background-image:url('").append(((String) photoUrls.get(i)).replace("_s", "_n")).append("');\" onclick=\"obj.myAction(").append(i).append(")\"></div>").toString());
            } catch (IndexOutOfBoundsException indexoutofboundsexception) {
                break;
            }
        }

        stringbuilder.append("</body></html>");
        // Without an attached activity the page is built but never shown.
        if (activity != null) {
            activity.runOnUiThread(new FeedsHtmlRunnable(this, stringbuilder));
        }
    }
}
