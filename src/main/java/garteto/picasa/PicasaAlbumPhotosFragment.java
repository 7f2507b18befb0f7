/*
 * Shows the photos of one Picasa album as a grid of tappable thumbnail tiles in a WebView.
 * onCreate reads the required album id and optional title from the activity intent. onCreateView
 * sizes the tiles from the screen width, wires the web view to a JavaScript bridge named "obj",
 * shows a progress dialog and starts a thread that runs loadPhotos. loadPhotos fetches the album
 * feed, fills photos and builds the grid page, or on failure sets result code 4 and removes the
 * fragment. Fields written on the loader thread are read by runnables it posts to the UI thread.
 */
package garteto.picasa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.taldetor.android.Logger;
import com.taldetor.android.picasa.PicasaClient;
import com.taldetor.android.picasa.adapter.PicasaBaseFragment;
import garteto.model.FeedEntry;
import garteto.model.FeedLink;
import garteto.model.FeedResponse;
import garteto.model.PhotoEntry;
import garteto.util.DialogUtils;
import garteto.util.FragmentActionsListener;

public class PicasaAlbumPhotosFragment extends PicasaBaseFragment
{
    private String albumId;
    String albumTitle;
    Activity activity;
    /**
     * Tiles per row, set in onCreateView from the screen width.
     */
    private int columns;
    private double gap;
    /**
     * Edge length in CSS pixels of each square tile, used by both page builders; onCreateView
     * replaces the constructor's value.
     */
    private double thumbSize;
    String html;
    FragmentActionsListener listener;
    /**
     * PhotoEntry items in feed order; a tile's onclick index is its position in this list.
     */
    ArrayList photos;
    String placeholderHtml;
    private int screenHeight;
    ProgressDialog progressDialog = null;
    TextView titleView;
    WebView webView;
    
    public PicasaAlbumPhotosFragment() {
        albumId = "";
        albumTitle = "";
        photos = new ArrayList();
        html = "";
        thumbSize = 60.0;
        gap = 5.1;
        placeholderHtml = "";
    }
    
    /**
     * Builds the grid page into html, one tile per photo with its thumbnail as a centered
     * background and an onclick calling obj.myAction with the photo's index, then posts
     * PhotoGridRunnable to the UI thread.
     */
    private void buildPhotoHtml() {
        final StringBuilder append = new StringBuilder("<html><head>").append("<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />");
        String s = "</head><body bgcolor='#000' style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";
        html = append.append(s).toString();
        // The size is read once; an IndexOutOfBoundsException ends the loop early, keeping the
        // tiles built so far.
        for (int size = photos.size(), i = 0; i < size; ++i) {
            try {
                // thumbSize is a double, so the width keeps its fraction, about 119.15px for six
                // columns on a 720-pixel screen.
                html = new StringBuilder(String.valueOf(html)).append("<div style=\"width:").append(thumbSize).append("px;height:").append(thumbSize).append("px;float:left;background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #000;border-bottom:solid 1px #000;background-image:url('").append(encodeStyleUrl(((PhotoEntry)photos.get(i)).getThumbnailUrl())).append("');\" onclick=\"obj.myAction(").append(i).append(")\"></div>").toString();
            }
            catch (IndexOutOfBoundsException ex) {
                break;
            }
        }
        html = new StringBuilder(String.valueOf(html)).append("</body></html>").toString();
        activity.runOnUiThread(new PhotoGridRunnable(this));
    }

    /**
     * Escapes characters that would end url('...') or the style attribute early. For example, a'b
     * becomes a%27b and & becomes &amp;. A null URL gives an empty string.
     */
    private static String encodeStyleUrl(final String url) {
        if (url == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); ++i) {
            final char c = url.charAt(i);
            switch (c) {
                // Inside an HTML attribute the browser turns &amp; back into &, so query strings
                // keep their meaning.
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("%22"); break;
                case '\'': sb.append("%27"); break;
                case '<': sb.append("%3C"); break;
                case '>': sb.append("%3E"); break;
                case '\\': sb.append("%5C"); break;
                case '(': sb.append("%28"); break;
                case ')': sb.append("%29"); break;
                default:
                    // Control characters and DEL become two-digit hex escapes, so a tab (0x09)
                    // becomes %09.
                    if (c < 0x20 || c == 0x7f) {
                        sb.append('%').append(String.format("%02X", (int)c));
                    }
                    else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
    
    /**
     * Any exception is swallowed, so a failed removal leaves the fragment in place without notice.
     */
    final void removeFragment() {
        try {
            final FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
            beginTransaction.remove(this);
            beginTransaction.commit();
        }
        catch (Exception ex) {}
    }
    
    /**
     * Runs on the loader thread. On success it builds the grid. When the response has no entries
     * list, it dismisses the dialog and removes the fragment with result code 4. An IOException is
     * printed and then handled the same way.
     */
    public void loadPhotos() {
        final FeedLink feedLink = FeedLink.create("feed/api/user/default/albumid/" + albumId);
        try {
            // Posted before the fetch, which blocks this thread until the response arrives; that
            // is why loadPhotos runs on its own thread.
            activity.runOnUiThread(new LoadStartRunnable(this));
            final FeedResponse response = FeedResponse.fetch(PicasaClient.getInstance().getTransport(), feedLink);
            if (response.entries != null) {
                final Iterator<FeedEntry> iterator = ((List<FeedEntry>) response.entries).iterator();
                while (iterator.hasNext()) {
                    final FeedEntry feedEntry = iterator.next();
                    final PhotoEntry photoEntry = new PhotoEntry();
                    photoEntry.setId(feedEntry.id);
                    photoEntry.setTitle(feedEntry.title);
                    photoEntry.setThumbnailUrl(feedEntry.media.thumbnail.value);
                    photoEntry.setImageUrl(feedEntry.media.content.value);
                    photos.add(photoEntry);
                }
                // The title runnable is posted before buildPhotoHtml posts its own, so on the UI
                // thread the title is set before the grid.
                activity.runOnUiThread(new AlbumTitleRunnable(this, response));
                buildPhotoHtml();
                return;
            }
            DialogUtils.dismissDialog(getActivity(), progressDialog);
            activity.runOnUiThread(new CancelResultRunnable(this));
        }
        catch (IOException ex) {
            ex.printStackTrace();
            DialogUtils.dismissDialog(getActivity(), progressDialog);
            activity.runOnUiThread(new CancelResultRunnable(this));
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(2131231177));
        progressDialog.setOnCancelListener(new LoadCancelListener(this));
        final View inflate = layoutInflater.inflate(2130903098, null);
        activity = this.getActivity();
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final float n = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Three columns unless the width exceeds 500 pixels, then one per 120 pixels, truncated:
        // 720 gives 6, 480 gives 3.
        columns = 3;
        if (n > 500.0f) {
            columns = (int)(n / 120.0f);
        }
        if (n > 320.0f) {
            gap = 5.1;
        }
        // The width less the gap is split evenly: (720 − 5.1) / 6 ≈ 119.15, or (480 − 5.1) / 3 ≈
        // 158.3.
        thumbSize = (n - gap) / columns;
        webView = (WebView)inflate.findViewById(2131493204);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The name "obj" matches the onclick calls written by buildPhotoHtml, so renaming one side
        // breaks tile taps.
        webView.addJavascriptInterface(new SearchResultBridge(this), "obj");
        webView.setClickable(true);
        webView.setInitialScale(100);
        webView.setScrollBarStyle(33554432);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setCacheMode(2);
        titleView = (TextView)inflate.findViewById(2131493203);
        // The dialog is shown before the loader starts so loadPhotos has a dialog to dismiss. The
        // thread starts only after webView and titleView are set, because the runnables it posts
        // use them.
        DialogUtils.showDialog(getActivity(), progressDialog);
        new Thread(new LoadPhotosRunnable(this)).start();
        return inflate;
    }
    
    /**
     * Builds a page of blank tiles sized like the photo grid and posts LoadHtmlRunnable to show
     * it.
     */
    final void buildPlaceholderHtml() {
        final StringBuilder append = new StringBuilder("<html><head>").append("<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />");
        String s = "</head><body  bgcolor='#000'  style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";
        placeholderHtml = append.append(s).toString();
        // enough empty tiles to fill one screen height
        final int n = (int)(1.0 + screenHeight / thumbSize) * columns;
        for (int i = 0; i < n; ++i) {
            try {
                placeholderHtml = new StringBuilder(String.valueOf(placeholderHtml)).append("<div style=\"width:").append(thumbSize).append("px;height:").append(thumbSize).append("px;float:left;background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #000;border-bottom:solid 1px #000;');\" ></div>").toString();
            }
            catch (IndexOutOfBoundsException ex) {
                break;
            }
        }
        placeholderHtml = new StringBuilder(String.valueOf(placeholderHtml)).append("</body></html>").toString();
        activity.runOnUiThread(new LoadHtmlRunnable(this));
    }
    
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement FragmentActionsListener; otherwise attaching fails
            // with a ClassCastException naming the activity.
            listener = (FragmentActionsListener)activity;
        }
        catch (ClassCastException ex) {
            throw new ClassCastException(String.valueOf(activity.toString()) + " must implement OnImageSelectedListener");
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Intent intent = this.getActivity().getIntent();
        // Without an albumId extra there is no album to load, so creation fails with
        // IllegalStateException.
        if (!intent.hasExtra("albumId")) {
            throw new IllegalStateException();
        }
        albumId = intent.getStringExtra("albumId");
        Logger.debug("PicasaAlbumPhotosActivity - ", new Object[] { "onCreate() - albumId: " + albumId });
        if (intent.hasExtra("albumTitle")) {
            albumTitle = intent.getStringExtra("albumTitle");
            Logger.debug("PicasaAlbumPhotosActivity - ", new Object[] { "onCreate() - albumTitle: " + albumTitle });
            return;
        }
        // Without a title the exception is thrown and caught at once only to log and print a
        // trace; albumTitle stays "", so AlbumTitleRunnable falls back to the feed title.
        try {
            throw new IllegalStateException();
        }
        catch (Exception ex) {
            Logger.debug("PicasaAlbumPhotosActivity - ", new Object[] { "album title is empty" });
            ex.printStackTrace();
        }
    }
}
