/*
 * Fragment that pages through the user's photos with the me/photos Graph request and shows them as
 * a grid of thumbnail tiles in a WebView. load() measures the screen and tile size, sets up the
 * WebView and its obj bridge, restores the session and requests the first page. Responses go to a
 * GraphPageCallback. renderPage builds a whole HTML page, while showThumbnails builds only tile
 * markup for UpdateHtmlRunnable. Each tile passes its encoded source URL to obj.myAction. All
 * WebView and progress changes are posted to the UI thread through small Runnable classes.
 */
package garteto.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookRequest;
import com.taldetor.android.facebook.FacebookSession;
import com.taldetor.android.facebook.util.FacebookUiUtils;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.util.AnalyticsTracker;
import garteto.util.FragmentActionsListener;
import garteto.util.NetworkUtils;
import garteto.config.HtmlStyles;

import org.json.JSONArray;

public class FacebookTagsFragment extends Fragment
{
    public static final String logPrefix = FacebookTagsFragment.class.getSimpleName() + " - ";
    private FacebookSession session;
    private FacebookRequest facebookRequest;

    WebView webView;
    private float screenWidth;
    /**
     * Sent as the limit parameter on every request; renderPage's full-page check compares against
     * the same value, 30.
     */
    private String pageLimit = "30";
    /**
     * Tile edge in pixels, taken from FacebookUiUtils.getThumbnailSize in load(); it stays 0 until
     * then, so tiles built earlier would have no size.
     */
    private float thumbSize = 0;
    String pendingHtml = "";
    String pendingTitle = "";
    /**
     * Set to true once renderPage has built a page.
     */
    boolean loaded = false;
    private String appId = null;
    private String userId = null;

    View rootView = null;

    Activity activity = null;
    FragmentActionsListener listener = null;

    /**
     * The host activity must implement FragmentActionsListener, or attaching throws a
     * ClassCastException naming it.
     */
    public void onAttach(Activity a)
    {
    	super.onAttach(a);
    	
    	try {
            listener = (FragmentActionsListener) a;
        } catch (ClassCastException e) {
            throw new ClassCastException(a.toString() + " must implement FragmentActionsListener");
        }
    }

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
            // Only inflates the layout; the WebView is looked up and configured later, in load().
            rootView = inflater.inflate(R.layout.sing_facebook_wall, container, false);
            return rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();

    }
    
    public void load()
    {
    	// load() may run before onActivityCreated has stored the activity.
    	if (activity == null)
    		activity = getActivity();

        // Must come before the session is created, because the session uses the appId read here.
        readIntentExtras();
    	
        thumbSize=FacebookUiUtils.getThumbnailSize(activity);

    	DisplayMetrics dm = new DisplayMetrics();
    	activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	// Screen width in pixels, used later as the width of the load-more container.
    	screenWidth = dm.widthPixels;

        webView = (WebView) rootView.findViewById(R.id.webView);
        FacebookUiUtils.setupWebView(webView);
        webView.addJavascriptInterface(new JsBridge(this), "obj");
        
        session = new FacebookSession(appId);
        facebookRequest = new FacebookRequest(session);
        SessionStore.restore(session, activity);

        // Offline, only ReleaseSessionRunnable is posted; no request is made and no analytics
        // event is sent.
        if (!NetworkUtils.isNetworkAvailable(activity))
        {
        	if (activity != null)
        		activity.runOnUiThread(new ReleaseSessionRunnable(this));
        }
        else
        {
        	activity.runOnUiThread(new ProgressLayoutRunnable2(this));
        	// null requests the first page, with no until parameter.
        	loadPhotos(null);
        	
        	try{
                AnalyticsTracker.getInstance(activity).trackEvent("fb_tags");
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    
    void loadPhotos(String next)
    {
    	try{
            // The progress dialog is shown again for every page request, not just the first.
            if(listener != null){
            	listener.showProgressDialog("",getString(R.string.loading),true);
            }
        }catch(ClassCastException e){
            e.printStackTrace();
        }

        Bundle params = new Bundle();
        params.putString("limit", pageLimit);
        
        if (next != null)
        {
            // take the "until" paging value from the next-page query string
            String arr[] = next.split("&");
            String until = "";
     
            // For next "a=1&until=99&b=2" this keeps "99". If several parts contain "until", the
            // last one wins; if none does, an empty until is still sent.
            for(int i= 0;i<arr.length; i++)
            {
            	if(arr[i].contains("until")){
            		// Everything after the first '=' is kept. A part with no '=' gives indexOf -1,
            		// so the whole part is kept.
            		int index = arr[i].indexOf("=");
            		until = arr[i].substring(index+1, arr[i].length());
            	}
            }
            params.putString("until", until);
        }

        // The network is checked again on every page request. Offline, only the progress is
        // stopped, via StopProgressRunnable.
        if (NetworkUtils.isNetworkAvailable(activity))
        {
        	facebookRequest.request("me/photos", params, new GraphPageCallback(this));
        }
        else
        {
        	try {
        		if (activity != null)
        			activity.runOnUiThread(new StopProgressRunnable(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
    
    /**
     * Builds tile divs with no html wrapper, for a later page. The markup and the response's photo
     * count are passed to UpdateHtmlRunnable on the UI thread.
     */
    void showThumbnails(JSONArray photos)
    {
        StringBuilder thumbPage_html = new StringBuilder();
        int count = photos.length();
        String picture;
        String source;
        for(int i=0; i<count; i++)
        {
        	try {
        		picture = photos.getJSONObject(i).getString("picture");
        		// String.replace changes every "_s" in the URL to "_a", not just the first. The
        		// result is then encoded for use inside CSS url().
        		picture = encodeUrlForHtml(picture.replace("_s", "_a"));
        		source = encodeUrlForHtml(photos.getJSONObject(i).getString("source"));
        		// Same tile as in renderPage, except that the borders are white and the quotes
        		// around the source argument are preceded by a backslash.
        		thumbPage_html.append("<div style=\"width:" + thumbSize + "px;height:" + thumbSize
                        + "px;float:left;background-color:#dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #fff;border-bottom:solid 1px #fff;background-image:url("+picture+");\" onclick=\"obj.myAction(\\'"+source+"\\')\"></div>");

        	} catch (IndexOutOfBoundsException e)
        	{
				break;
			} catch (Exception e) {
				// Any other failure, such as a missing picture or source key, skips just that
				// photo, and the loop goes on.
				e.printStackTrace();
			}
        }
         
        if (activity != null)
        	activity.runOnUiThread(new UpdateHtmlRunnable(this, thumbPage_html, count));
    }
    
    /**
     * Builds a complete HTML document. It holds the shared styles, a script function appendHTML
     * that forwards to obj.alert, one tile per photo, an empty innerDiv and, for a full page, a
     * load-more button. The result goes to ClearWebViewRunnable on the UI thread.
     */
    final void renderPage(JSONArray photos)
    {
    	// Marks that a full page has been built, before any tile work is done.
    	loaded = true;
         
        int count = photos.length();
        String albumPage_html = "<html><head>" + HtmlStyles.STYLES +
                "<script>function appendHTML(h) {obj.alert(h);}</script></head>" +
                "<body style = \"padding:0px; background-color:#000;\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";
         
        StringBuilder thumbPage_html = new StringBuilder(albumPage_html);
        String picture;
        String source;
        for(int i=0; i<count; i++)
        {
        	try {
        		picture = photos.getJSONObject(i).getString("picture");
        		picture = encodeUrlForHtml(picture.replace("_s", "_a"));
        		source = encodeUrlForHtml(photos.getJSONObject(i).getString("source"));
                thumbPage_html.append("<div style=\"width:" + thumbSize + "px;height:" + thumbSize
                        + "px;float:left;background-color:#dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #000;border-bottom:solid 1px #000;background-image:url("+picture+");\" onclick=\"obj.myAction('"+source+"')\"></div>");

        	} catch (IndexOutOfBoundsException e)
        	{
				break;
			} catch (Exception e) {
				
				e.printStackTrace();
			}
        }
        // innerDiv is an empty placeholder that follows all the tiles.
        thumbPage_html.append("<div id=\"innerDiv\" style=\"padding:0px;height:auto;\"></div>");
         
        // a full page means more photos may follow
        if(count == 30 ) {
        	// With pageLimit 30, a response of exactly 30 photos adds a button that calls
        	// obj.getMoreTags(); 29 or fewer leaves it out.
        	thumbPage_html.append("<div id=\"moreButton\" align=\"center\" style=\"padding:0px;height:auto;width:" + screenWidth + ";\"><img style=\"width:180px;height:40px;margin-top: 5px; margin-bottom: 10px;\" src=\"http://cdn.example/android/load_more_black.png\" onclick=\"obj.getMoreTags()\" /></div>");
        }
        thumbPage_html.append("</body></html>");
        // Nothing is shown if the fragment has no activity.
        if (activity != null)
        	activity.runOnUiThread(new ClearWebViewRunnable(this, thumbPage_html));
    }
    
    
    /**
     * Makes a URL usable in an HTML attribute, CSS url() or a quoted script argument. & becomes
     * &amp;, and control characters, space, DEL and "'()<>\` become %XX. For example "a b'c&d"
     * becomes "a%20b%27c&amp;d".
     */
    private static String encodeUrlForHtml(String url)
    {
        // Starts at the input length. Each escape adds characters: %XX adds two and &amp; adds
        // four, and the builder grows as needed.
        StringBuilder sb = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++)
        {
            char c = url.charAt(i);
            // & is tested first, so it becomes an entity rather than a percent escape.
            if (c == '&')
                sb.append("&amp;");
            else if (c <= 0x20 || c == 0x7f || "\"'()<>\\`".indexOf(c) >= 0)
                sb.append(String.format("%%%02X", (int) c));
            else
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * fbAppId is required and throws IllegalStateException when missing; userId stays null without
     * its extra.
     */
    private void readIntentExtras()
    {
        Intent i = activity.getIntent();

        if (!i.hasExtra("fbAppId"))
            throw new IllegalStateException();
        appId = i.getStringExtra("fbAppId");
        Logger.debug(logPrefix, "onCreate() - fbAppId: " + appId);

        if (i.hasExtra("userId"))
        {
            userId = i.getStringExtra("userId");
            Logger.debug(logPrefix, "onCreate() - userId: " + userId);
        }
    }
}
