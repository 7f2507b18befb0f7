/*
 * Shows the user's albums as an HTML grid in a web view. initAlbums waits for the view, reads the
 * app id and optional user from the activity intent, and sets up the web view and its obj
 * JavaScript bridge. It then restores the stored session and calls fetchAlbums, which requests
 * me/albums and hands the reply to a PhotosRequestCallback. renderAlbums turns the albums array
 * into one page and posts it to the UI thread through HtmlLoadRunnable. The albums array, session,
 * web view and root view are package-visible fields that the helper runnables read.
 */
package garteto.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookRequest;
import com.taldetor.android.facebook.FacebookSession;
import com.taldetor.android.facebook.util.FacebookUiUtils;
import com.taldetor.android.facebook.util.SessionStore;

import org.json.JSONArray;

import garteto.util.AlbumCache;
import garteto.util.AnalyticsTracker;
import garteto.config.HtmlStyles;

public class FacebookAlbumsFragment extends Fragment {

    /**
     * Log tag: the class's simple name followed by " - ".
     */
    public static final String TAG = (new StringBuilder()).append(FacebookAlbumsFragment.class.getSimpleName()).append(" - ").toString();
    FacebookSession session;
    WebView webView;
    private FacebookRequest request;
    /**
     * Tile edge length in pixels, taken from FacebookUiUtils in initAlbums; it is zero until then.
     */
    private float imageSize;
    /**
     * appId, userId and userName come from intent extras in readIntentExtras; userId and userName
     * stay null when the intent lacks them.
     */
    String appId;
    String userId;
    String userName;
    View rootView;
    Activity activity;
    /**
     * Albums from the latest reply, indexed by the number each tile passes to obj.myAction; it
     * starts as an empty array.
     */
    JSONArray albums;
    AlbumCache cache;
    protected garteto.util.FragmentActionsListener listener;

    public FacebookAlbumsFragment() {
        appId = null;
        userId = null;
        userName = null;
        imageSize = 0.0F;
        rootView = null;
        activity = null;
        listener = null;
        albums = new JSONArray();
        cache = new AlbumCache();
    }

    /**
     * The host activity must implement FragmentActionsListener. Otherwise attaching fails with a
     * ClassCastException that names the activity.
     */
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
        try {
            listener = (garteto.util.FragmentActionsListener) activity1;
        } catch (ClassCastException classcastexception) {
            throw new ClassCastException((new StringBuilder(String.valueOf(activity1.toString()))).append(" must implement FragmentActionsListener").toString());
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.debug(TAG, new Object[] {
            "onCreate ***********"
        });
        setHasOptionsMenu(false);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // Setting rootView here is what initAlbums waits for.
        rootView = layoutinflater.inflate(R.layout.use_flickr_account, viewgroup, false);
        Logger.debug(TAG, new Object[] {
            (new StringBuilder("onCreateView *********** albumsView = ")).append(rootView).toString()
        });
        return rootView;
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        activity = getActivity();
    }

    /**
     * Blocks, checking every 200 ms, until onCreateView has set rootView, and posts its UI work
     * through runOnUiThread. A caller on the UI thread would block the view creation it waits for.
     */
    public void initAlbums() {
        // Wait until the view has been created
        do {
            if (rootView != null) {
                break;
            }
            try {
                Thread.sleep(200L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (true);


        activity = getActivity();
        // This call sits outside any try, so a missing fbAppId ends initAlbums with an
        // IllegalStateException.
        readIntentExtras();
        // With no network the listener shows an error, but setup goes on and the request below is
        // still tried.
        if (!garteto.util.NetworkUtils.isNetworkAvailable(activity)) {
            try {
                if (listener != null) {
                    listener.showError();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        try {
            AnalyticsTracker.getInstance(activity).trackEvent("fb_my_albums");
            System.out.println((new StringBuilder("albumsView : ")).append(rootView).toString());
            webView = (WebView) rootView.findViewById(R.id.albumPhotosGrid);
            com.taldetor.android.facebook.util.FacebookUiUtils.setupWebView(webView);
            // The bridge is registered as obj, matching the obj.myAction(i) handlers that
            // renderAlbums writes into each tile.
            webView.addJavascriptInterface(new AlbumClickAction(this), "obj");
            // Only when the intent named a user is ReloadPhotosRunnable posted to the UI thread.
            if (userId != null && userName != null) {
                activity.runOnUiThread(new ReloadPhotosRunnable(this));
            }
            imageSize = FacebookUiUtils.getThumbnailSize(activity);
            session = new FacebookSession(appId);
            request = new FacebookRequest(session);
            // Saved session state is restored into the new session before the albums view is shown
            // and the request is sent.
            SessionStore.restore(session, activity);
            activity.runOnUiThread(new ShowAlbumsRunnable(this));
            fetchAlbums();
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
    }

    /**
     * Shows the wait dialog and sends the me/albums request. If sending throws, for example
     * because initAlbums has not yet created request, TimeoutRunnable is posted to the UI thread.
     */
    public void fetchAlbums() {
        try {
            if (listener != null) {
                listener.showProgressDialog("", getString(R.string.gen_waitAMoment), true);
            }
            Logger.debug(TAG, new Object[] {
                "*************** getAlbums **********"
            });
            String albumsRequest = "me/albums";
            request.request(albumsRequest, new PhotosRequestCallback(this));
        } catch (Exception exception) {
            exception.printStackTrace();
            if (activity != null) {
                activity.runOnUiThread(new TimeoutRunnable(this));
            }
        }
    }

    /**
     * Builds one page with one tile per album and posts it to the UI thread. Without an activity
     * nothing is built.
     */
    final void renderAlbums() {
        if (activity == null) {
            return;
        }

        StringBuilder stringbuilder = (new StringBuilder("<html><head>")).append(HtmlStyles.STYLES).append("</head><body style = \"padding:0px; background-color:#000;\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">");
        int i = 0;
        for (int j = albums.length(); i < j; i++) {
            try {
                String albumName, albumCover;
                // Albums without a name get a fixed label.
                if (albums.getJSONObject(i).has("name")) {
                    albumName = albums.getJSONObject(i).getString("name");
                } else {
                    albumName = "photoapp.example";
                }
                // Names over 20 characters are cut to 20 plus "...", so a 25-character name
                // becomes 23 characters. Blank names are left unchanged.
                if (!"".equals(albumName.trim()) && albumName.length() > 20) {
                    albumName = (new StringBuilder()).append(albumName.substring(0, 20)).append("...").toString();
                }
                // HTML-encoding happens after the cut, so the 20-character limit counts raw
                // characters and markup characters in a name cannot alter the page.
                albumName = TextUtils.htmlEncode(albumName);
                // The cover falls back to the album's own id when cover_photo is missing.
                albumCover = albums.getJSONObject(i).getString("id");
                if (albums.getJSONObject(i).has("cover_photo")) {
                    albumCover = albums.getJSONObject(i).getString("cover_photo");
                }
                // Graph picture URL for that id, carrying the session's access token and
                // type=album.
                String albumCoverUrl = (new StringBuilder("https://graph.facebook.com/")).append(albumCover).append("/picture?access_token=").append(session.getAccessToken()).append("&type=album").toString();
                // Each tile is imageSize wide and imageSize + 20 tall, with a frame image. The
                // cover is a background layer imageSize - 20 square, pulled up by 13 - imageSize
                // pixels. For imageSize 100 that gives a 100 by 120 tile and an 80 by 80 cover at
                // margin-top -87px.
                stringbuilder.append((new StringBuilder("<div style=\"width:")).append(imageSize).append("px; height:").append(imageSize + 20F).append("px;word-wrap: break-word; float:left; border-right:solid 1px #000;border-bottom:solid 1px #000;\"").append(">").append("<img style=\"z-index:-1;padding-top:30px;padding-bottom:0px;width:").append(imageSize).append("px;height:").append(imageSize).append("px;\"").append("src = 'file:///android_asset/img/fb_album.png'").append("'); onclick=\"obj.myAction(").append(i).append(")\"").append(">").append("<div align='left' style=\"position:absolute;margin-left:7px;margin-top:").append(13F - imageSize).append("px; ").append("width:").append(imageSize - 20F).append("px;").append("height:").append(imageSize - 20F).append("px;").append("background-repeat:no-repeat;background-position:center center;").append("background-image:url('").append(albumCoverUrl).append("');\"").append(" onclick=\"obj.myAction(").append(i).append(")\"").append(">").append("</div>").append("</img>").append("<div style=\"word-wrap: break-word; width:").append(imageSize).append("px;height:25px; overflow:hidden; font-size:11px; color:#fff;\">").append(albumName).append("</div>").append("</div>").toString());
            } catch (IndexOutOfBoundsException indexoutofboundsexception) {
                // An index error ends the loop early. Any other error skips only that album, and
                // the page keeps the tiles built so far.
                break;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        stringbuilder.append("</body></html>");
        activity.runOnUiThread(new HtmlLoadRunnable(this, stringbuilder));
    }

    /**
     * fbAppId is required, and an IllegalStateException is thrown before any field changes when it
     * is absent. userId and userName are set only when present, so earlier values otherwise
     * remain.
     */
    private void readIntentExtras() {
        Intent intent = activity.getIntent();
        if (!intent.hasExtra("fbAppId")) {
            throw new IllegalStateException();
        }

        appId = intent.getStringExtra("fbAppId");
        Logger.debug(TAG, new Object[] {
            (new StringBuilder("onCreate() - fbAppId: ")).append(appId).toString()
        });
        if (intent.hasExtra("userId")) {
            userId = intent.getStringExtra("userId");
            Logger.debug(TAG, new Object[] {
                (new StringBuilder("onCreate() - userId: ")).append(userId).toString()
            });
        }
        if (intent.hasExtra("userName")) {
            userName = intent.getStringExtra("userName");
            Logger.debug(TAG, new Object[] {
                (new StringBuilder("onCreate() - userName: ")).append(userName).toString()
            });
        }
    }
}
