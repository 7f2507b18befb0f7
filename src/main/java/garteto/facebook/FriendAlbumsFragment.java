/*
 * Shows one friend's photo albums as a grid of thumbnails in a WebView. onAttach binds the host
 * activity as the FragmentActionsListener. onCreateView wires the albums WebView to an
 * AlbumSelectionBridge exposed to page script as "obj". onActivityCreated reads the intent extras,
 * builds a FacebookSession from the app id, restores the stored session and requests
 * "<friendId>/albums" through graph, with an AlbumsResponseHandler as the handler. buildAlbumsHtml
 * turns the albums array, which must be set before it runs, into markup and posts it to the UI
 * thread through an AlbumsHtmlRunnable.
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
import android.widget.TextView;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookRequest;
import com.taldetor.android.facebook.FacebookSession;
import com.taldetor.android.facebook.util.FacebookUiUtils;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.config.HtmlStyles;
import garteto.util.FragmentActionsListener;
import garteto.util.NetworkUtils;
import garteto.report.ErrorReporter;
import garteto.request.SessionManager;

import org.json.JSONArray;

public class FriendAlbumsFragment extends Fragment {
    /**
     * Log prefix: the simple class name followed by " - ", e.g. "FriendAlbumsFragment - ".
     */
    public static final String TAG = (new StringBuilder(String.valueOf(FriendAlbumsFragment.class.getSimpleName()))).append(" - ").toString();;
    /**
     * Stays null until something assigns it; buildAlbumsHtml calls albums.length() without a null
     * check, so it must be filled first.
     */
    JSONArray albums = null;
    String appId;
    Activity activity;
    private FacebookRequest graph;
    protected FragmentActionsListener listener;
    /**
     * Pixel width and height of each album cell, read in onActivityCreated; it is 0 before then.
     */
    private float cellSize;
    private FacebookSession session;
    private String selectedFriendId;
    String selectedFriendName;
    String selectedFriendImageUrl;
    /**
     * Set only when the optional "direct" extra is present; otherwise it stays false.
     */
    boolean direct;
    View rootView;
    WebView albumsWebView;
    TextView titleView;
    WebView previewWebView;

    public FriendAlbumsFragment()
    {
        selectedFriendId = "";
        selectedFriendName = "";
        selectedFriendImageUrl = "";
        direct = false;
        rootView = null;
        albumsWebView = null;
        titleView = null;
        previewWebView = null;
        cellSize = 0.0F;
        appId = null;
        activity = null;
        listener = null;
    }

    /**
     * The host activity must implement FragmentActionsListener; otherwise the cast failure is
     * rethrown with a message that names the activity.
     */
    public void onAttach(Activity activity1)
    {
        super.onAttach(activity1);
        try
        {
            listener = (FragmentActionsListener)activity1;
        }
        catch (ClassCastException classcastexception)
        {
            throw new ClassCastException((new StringBuilder(String.valueOf(activity1.toString()))).append(" must implement FragmentActionsListener").toString());
        }
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        rootView = layoutinflater.inflate(0x7f030008, viewgroup, false);
        rootView.findViewById(0x7f0c0026).setVisibility(View.VISIBLE);
        titleView = (TextView)rootView.findViewById(0x7f0c0028);
        previewWebView = (WebView)rootView.findViewById(0x7f0c0027);
        albumsWebView = (WebView)rootView.findViewById(0x7f0c0024);
        FacebookUiUtils.setupWebView(albumsWebView);
        // The name "obj" must match the onclick="obj.myAction(j)" handlers written by
        // buildAlbumsHtml, or taps on thumbnails reach nothing.
        albumsWebView.addJavascriptInterface(new AlbumSelectionBridge(this), "obj");
        return rootView;
    }

    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // activity must be set before readIntentExtras, which reads activity.getIntent(), and
        // before the session setup below.
        activity = getActivity();
        try
        {
            readIntentExtras();
        }
        catch (Exception exception)
        {
            // A missing extra is reported and setup continues with the defaults of the unread
            // fields: with no fbFriendId, selectedFriendId stays "" and the request path becomes
            // "/albums"; with no fbAppId, appId stays null for the FacebookSession.
            ErrorReporter.report(activity, exception, String.valueOf(SessionManager.getInstance().getUser().getId()));
        }
        cellSize = FacebookUiUtils.getThumbnailSize(activity);
        session = new FacebookSession(appId);
        graph = new FacebookRequest(session);
        SessionStore.restore(session, activity);
        // With no network the listener shows an error, but the album request below is still sent.
        if (!NetworkUtils.isNetworkAvailable(activity))
        {
            try
            {
                if (listener != null)
                {
                    listener.showError();
                }
            }
            catch (Exception exception1)
            {
                exception1.printStackTrace();
            }
        }
        loadAlbums(selectedFriendId);
        activity.runOnUiThread(new LoadingLayoutRunnable(this));
    }

    /**
     * Reads four required extras in order: fbAppId, fbFriendId, fbSelectedFriendName and
     * fbSelectedFriendImageUrl. The first missing one throws IllegalStateException, so every later
     * field keeps its constructor default. "direct" is optional.
     */
    private void readIntentExtras()
    {
        Intent intent = activity.getIntent();
        if (!intent.hasExtra("fbAppId"))
        {
            throw new IllegalStateException();
        }
        appId = intent.getStringExtra("fbAppId");
        Object aobj[] = new Object[1];
        aobj[0] = (new StringBuilder("onCreate() - fbAppId: ")).append(appId).toString();
        Logger.debug(TAG, aobj);
        if (!intent.hasExtra("fbFriendId"))
        {
            throw new IllegalStateException();
        }
        selectedFriendId = intent.getStringExtra("fbFriendId");
        Object aobj1[] = new Object[1];
        aobj1[0] = (new StringBuilder("onCreate() - selectedFriendId: ")).append(selectedFriendId).toString();
        Logger.debug(TAG, aobj1);
        if (!intent.hasExtra("fbSelectedFriendName"))
        {
            throw new IllegalStateException();
        }
        selectedFriendName = intent.getStringExtra("fbSelectedFriendName");
        Object aobj2[] = new Object[1];
        aobj2[0] = (new StringBuilder("onCreate() - selectedFriendName: ")).append(selectedFriendName).toString();
        Logger.debug(TAG, aobj2);
        if (!intent.hasExtra("fbSelectedFriendImageUrl"))
        {
            throw new IllegalStateException();
        }
        selectedFriendImageUrl = intent.getStringExtra("fbSelectedFriendImageUrl");
        Object aobj3[] = new Object[1];
        aobj3[0] = (new StringBuilder("onCreate() - selectedFriendImageUrl: ")).append(selectedFriendImageUrl).toString();
        Logger.debug(TAG, aobj3);
        if (intent.hasExtra("direct"))
        {
            direct = intent.getBooleanExtra("direct", false);
            Object aobj4[] = new Object[1];
            aobj4[0] = (new StringBuilder("onCreate() - direct: ")).append(direct).toString();
            Logger.debug(TAG, aobj4);
        }
    }

    /**
     * Shows a progress dialog, then requests s + "/albums", e.g. "12345/albums"; a null s gives
     * "null/albums". graph is created in onActivityCreated, so a call before that throws
     * NullPointerException.
     */
    public void loadAlbums(String s)
    {
        try
        {
            if (listener != null)
            {
                listener.showProgressDialog("", getString(0x7f0801cc), true);
            }
        }
        catch (ClassCastException classcastexception)
        {
            // empty catch block
        }
        graph.request((new StringBuilder(String.valueOf(s))).append("/albums").toString(), new AlbumsResponseHandler(this));
    }

    /**
     * Each album becomes a cell div holding a square thumbnail div and a caption div. The
     * thumbnail is the Graph picture URL for the album id, carrying the session access token, as a
     * centred background image. The caption is 25px high and shows the HTML-encoded name. Because
     * cellSize is a float, 100 is written as "width:100.0px". onclick passes the loop index j, so
     * the bridge must index albums in this same order.
     */
    final void buildAlbumsHtml()
    {
        StringBuilder stringbuilder = new StringBuilder((new StringBuilder("<html><head>")).append(HtmlStyles.STYLES).append("</head><body style = \"padding:0px; background-color:#000\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">").toString());
        int i = albums.length();
        for (int j = 0; j < i; j++)
        {
            try
            {
                String s = albums.getJSONObject(j).getString("id");
                String s1 = albums.getJSONObject(j).getString("name");
                String s2 = (new StringBuilder("https://graph.facebook.com/")).append(s).append("/picture?access_token=").append(session.getAccessToken()).toString();
                stringbuilder.append((new StringBuilder("<div style=\"width:")).append(cellSize).append("px; height:auto;word-wrap: break-word; ").append("float:left; ").append("border-right:solid 1px #000;").append("border-bottom:solid 1px #000;\">").toString()).append((new StringBuilder("<div style=\"width:")).append(cellSize).append("px;").append("height:").append(cellSize).append("px;").append("background-color: #dce0eb;").append("background-repeat:no-repeat;").append("background-position:center center;").append("border-right:solid 1px #000;").append("border-bottom:solid 1px #000;").append("background-image:url('").append(s2).append("');").append("\"").append(" onclick=\"obj.myAction(").append(j).append(")\"").append(">").append("</div>").append((new StringBuilder("<div style=\"")).append("word-wrap: break-word; ").append("width:").append(cellSize).append("px;")).append((new StringBuilder("height:")).append("25px; ").append("overflow:hidden; ").append("font-size:11px; ").append("color:#fff;").append("text-align:center;\">").append(TextUtils.htmlEncode(s1)).append("</div>").toString()).append("</div>"));
            }
            catch (IndexOutOfBoundsException indexoutofboundsexception)
            {
                break;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }

        stringbuilder.append("</body></html>");
        // The HTML is only handed to the UI thread once activity is set; without an activity
        // nothing is shown.
        if (activity != null)
        {
            activity.runOnUiThread(new AlbumsHtmlRunnable(this, stringbuilder));
        }
    }

}
