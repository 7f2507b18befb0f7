/*
 * Shows Flickr photos as square tiles in a web view, with a gallery of fixed tags that chooses
 * what is searched. onActivityCreated reads the API key from the activity intent, sizes the tiles
 * from the screen width, shows an empty placeholder grid and starts loading the interesting list
 * on a worker thread. The load methods fetch JSON over HTTP and refill the shared photos list;
 * renderPhotos turns that list into HTML and posts RenderHtmlTask to load it. The package's
 * listener and task classes read and write this fragment's package fields directly.
 */
package garteto.flickr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.taldetor.android.R;
import com.taldetor.android.flickr.FlickrPhoto;
import com.taldetor.android.flickr.FlickrSessionCheck;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import garteto.util.FragmentActionsListener;
import garteto.util.ReflectionUtils;
import garteto.util.ToastUtils;
import garteto.ui.WebViewHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlickrFragment extends Fragment 
{
	public final static String TAG = FlickrFragment.class.getSimpleName() + " - ";
	
	public static int pageSize = 1120;
	
	protected FragmentActionsListener listener;
	
	/**
	 * Static, so all instances share it; it is set from the "fApiKey" intent extra in
	 * onActivityCreated and placed raw into each request URL.
	 */
	private static String apiKey;
	
	Activity activity;

	ViewFlipper viewFlipper;
	
	/**
	 * Holds the tag or search text; SearchTask sends the value "interesting" to loadInteresting
	 * and anything else to searchPhotos.
	 */
	String currentTag = "";

	/**
	 * The same list object is handed to PhotoAdapter, so its order is the gallery order.
	 */
	ArrayList<String> tags = new ArrayList<String>();	
	Gallery gallery;

	
	private double tileSize = 60;
	private int screenWidth = 0;
	private int screenHeight;
	
	/**
	 * Filled by renderPhotos and read, then reset to empty, by RenderHtmlTask on the UI thread.
	 */
	String html = "";
	/**
	 * Empty tiles covering one screen, loaded by ClearWebViewTask while new photos are fetched.
	 */
	String gridHtml;
	WebView webView;
	
	int selectedIndex = 0;
	
	PhotoAdapter adapter = null;
	
	/**
	 * Cleared and refilled by each load method on worker threads, and indexed by tile number in
	 * renderPhotos and JsBridge.
	 */
	public ArrayList<FlickrPhoto> photos = new ArrayList<FlickrPhoto>();
	
	int perPage = 33;
	private int columnCount = 3;
	
	private double spacing = 3.1;

	View rootView;
	
	FlickrOAuthFragment oauthFragment = null;
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		try 
		{
			// The listener drives the progress dialog and receives photo selections from JsBridge,
			// so an activity without it fails here rather than later.
			this.listener = (FragmentActionsListener)activity;
		} 
		catch (ClassCastException e) 
		{
			throw new ClassCastException(activity.toString() + " must implement FragmentActionsListener");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		showProgress();
		
		tags.add("interesting");
		tags.add("art");
		tags.add("beach");
		tags.add("birthday");
		tags.add("california");
		tags.add("italy");
		tags.add("japan");
		tags.add("france");
		tags.add("wedding");
		tags.add("nature");
		tags.add("music");
		tags.add("party");
		tags.add("night");
		tags.add("snow");
		tags.add("travel");
		tags.add("london");
		tags.add("people");
		tags.add("sea");
		tags.add("sky");
		tags.add("photography");
		tags.add("summer");
		
		currentTag = "interesting";
		System.gc();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		try
		{
			rootView = inflater.inflate(R.layout.fragment_flickr, null);
		}
		catch(Exception e)
		{
			// A failed first inflate is retried once after a garbage-collection hint; a second
			// failure propagates.
			System.gc();
			rootView = inflater.inflate(R.layout.fragment_flickr, null);
		}
		
		try
		{
			oauthFragment = new FlickrOAuthFragment();
			oauthFragment.setFlickrFragment(this);
		}
		catch(Exception e)
		{
			Log.i(TAG, "cant create FlickrOAuthFragment class object");
		}
		
		((RelativeLayout)rootView.findViewById(R.id.linearlayout_openflickr)).setVisibility(View.GONE);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		
		Intent intent = activity.getIntent();
		if(intent.hasExtra("fApiKey")){
			apiKey = intent.getStringExtra("fApiKey");
		} else {
			// Without the "fApiKey" extra no request URL can be built, so setup stops here.
			throw new IllegalStateException();
		}
		
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		// Example: a width of 720 gives 720/120 = 6 columns, perPage 120/6*6 = 120 and tileSize
		// (720 - 13.1)/6 ≈ 117.8. A width of 1080 gives 9 columns and perPage 117, because integer
		// division rounds down to whole rows. Widths of 500 or less keep 3 columns.
		if(screenWidth > 500)
		{
			columnCount = screenWidth/120;
		}
		
		perPage = 120/columnCount * columnCount;
		
		// Widths of 320 or less keep the initial 3.1; above 450 the second test overrides the
		// first.
		if(screenWidth > 320)
			spacing = 3.1;
		if(screenWidth > 450)
			spacing = 13.1;
		
		tileSize = (screenWidth - spacing)/columnCount;
		
		webView = (WebView) rootView.findViewById(R.id.webView_flickr);
		WebViewHelper.configureWebView(webView);
		// The name "obj" must match the onclick handlers that renderPhotos writes.
		webView.addJavascriptInterface(new JsBridge(this), "obj");
		
		adapter = new PhotoAdapter(this, tags);
		gallery = (Gallery) rootView.findViewById(R.id.gallery_flickr_tags);
		gallery.setAdapter(adapter);
		gallery.setClickable(true);
		gallery.setSpacing(10);
		// Selects position tags.size()/2, which is 10 ("music") for the 21 tags, while
		// selectedIndex still highlights position 0.
		gallery.setSelection(tags.size()/2, true);
		gallery.setOnItemClickListener(new ItemClickListener(this));

		((Button) rootView.findViewById(R.id.button_flickr_nexttag)).setOnClickListener(new NextClickListener(this));
		((Button) rootView.findViewById(R.id.button_flickr_prevtag)).setOnClickListener(new PrevClickListener(this));
		
		
		RelativeLayout layoutSearchPublic = (RelativeLayout) rootView.findViewById(R.id.relative_flickr_public);
		if(ReflectionUtils.isSdkAboveFour())
		{	
			layoutSearchPublic.setOnClickListener(new ShowPublicPhotosClickListener(this));
		}
		else
			layoutSearchPublic.setVisibility(View.GONE);

		
		viewFlipper = ((ViewFlipper) rootView.findViewById(R.id.viewFlipper_flickr));
		
		rootView.findViewById(R.id.imagebutton_flickr_grid).setOnClickListener(new ShowGridClickListener(this));
		rootView.findViewById(R.id.imageButton_flickr_search).setOnClickListener(new SearchClickListener(this));

		
		activity.runOnUiThread(new SetTitleTask(this));
		
		// Must follow the sizing above and the assignment of activity, since the grid uses
		// screenHeight, tileSize and columnCount and posts to the UI thread.
		buildGridHtml();
		
		viewFlipper.setDisplayedChild(1);
		viewFlipper.setDisplayedChild(0);
		
		new Thread(new LoadInterestingRunnable(this)).start();		
		checkSession();
	}

	/**
	 * Synchronized so that worker threads calling it do not interleave writes to html. Each photo
	 * becomes a tile with its large image as a centred background and an onclick that calls
	 * obj.myAction with its index; an empty list gives a "No result" paragraph instead.
	 */
	final synchronized void renderPhotos() {
		
		System.gc();
		
		html = "<html><head>";
		html += "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />";
		html += "</head><body bgcolor=\"#000000\"" +
				" style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\"" +
			">";
		
		int size = photos.size();

		if(size == 0){
			html += "<p style=\"margin:15px\"> No result</p>";
		}
		
		// The catch ends the loop early if another thread shrinks photos while it runs.
		for(int i = 0; i < size; i++){
			try
			{
				html += "<div style=\"width:" + tileSize + "px;height:"+tileSize+"px;float:left;background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #000;border-bottom:solid 1px #000;"+
			            "background-image:url('" + encodeCssUrl(photos.get(i).getLargeUrl()) + "');\" onclick=\"obj.myAction("+i+")\"></div>";			
			}
			catch(IndexOutOfBoundsException e)
			{
				break;
			}
		}
		
		
		html += "</body></html>";
		activity.runOnUiThread(new RenderHtmlTask(this));
	}

	/**
	 * Fetches the interesting list for perPage photos, replaces the contents of photos with the
	 * parsed entries and returns them in a new list of the same objects. Ids are "img" plus the
	 * position, not Flickr ids.
	 */
	public ArrayList loadInteresting(int perPage) throws IOException, JSONException 
	{
		currentTag = "interesting";
		ToastUtils.prepareConnection();
				
		URL url = new URL("http://api.flickr.com/services/rest/?method=flickr.interestingness.getList&api_key=" + apiKey + "&per_page=" + perPage + "&format=json");
		
		URLConnection conn;
		
		conn = url.openConnection();
		StringBuilder buffer = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		String line = null;

		try {
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
		} finally {
			reader.close();
		}

		Log.i("not good", buffer.toString());
		// strip the callback wrapper around the JSON
		int b = buffer.toString().indexOf("(") + 1;
		// For a body like callback({...}), b points past the first "(" and c at the closing ")".
		// An empty body makes c -1, so the substring throws and the empty string then fails in
		// JSONObject.
		int c = buffer.toString().length() - 1;
		String flickrInterestResult = "";
		try
		{
			flickrInterestResult = buffer.toString().substring(b, c);
		}
		catch(StringIndexOutOfBoundsException e)
		{
		}
		JSONObject jobject = new JSONObject(flickrInterestResult);
		jobject = jobject.getJSONObject("photos");
		JSONArray photosJsn = jobject.getJSONArray("photo");
		// Reached only after the body parsed and held a "photo" array, so a failed request leaves
		// the previous photos in place.
		photos.clear();

		ArrayList<FlickrPhoto> jsonPhotos = new ArrayList<FlickrPhoto>();
		for (int i = 0; i < photosJsn.length(); i++) 
		{
			JSONObject photoJsn = photosJsn.getJSONObject(i);
			FlickrPhoto fPhoto = new FlickrPhoto();
			fPhoto.setId("img" + i);
			// Each URL is the base from buildPhotoUrl plus a size suffix; _b, _s and _m select the
			// large, small square and medium sizes.
			fPhoto.setLargeUrl(buildPhotoUrl(photoJsn) + "_b.jpg");
			fPhoto.setThumbUrl(buildPhotoUrl(photoJsn) + "_s.jpg");
			fPhoto.setMediumUrl(buildPhotoUrl(photoJsn) + "_m.jpg");
			jsonPhotos.add(fPhoto);
			photos.add(fPhoto);
		}
		return jsonPhotos;
	}

	/**
	 * Same flow as loadInteresting, but runs photos.search for tag with the given page size and
	 * leaves currentTag as it is; tag goes into the query string as given.
	 */
	public ArrayList searchPhotos(String tag, int perPage) throws IOException, JSONException 
	{
		ToastUtils.prepareConnection();
		URL url = new URL("http://api.flickr.com/services/rest/?method=flickr.photos.search&text=" + tag + "&api_key=" + apiKey + "&per_page=" + perPage + "&format=json");
		URLConnection conn;

		conn = url.openConnection();
		StringBuilder buffer = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		String line = null;

		try {
			while ((line = reader.readLine()) != null) 
			{
				buffer.append(line);
			}
		} finally {
			reader.close();
		}

		Log.d("not good", buffer.toString());
		// strip the callback wrapper around the JSON
		int b = buffer.toString().indexOf("(") + 1;
		int c = buffer.toString().length() - 1;
		String flickrInterestResult = "";
		try
		{
			flickrInterestResult = buffer.toString().substring(b, c);
		}
		catch(StringIndexOutOfBoundsException e)
		{
		}
		
		JSONObject jobject = new JSONObject(flickrInterestResult);
		jobject = jobject.getJSONObject("photos");
		JSONArray photosJsn = jobject.getJSONArray("photo");
		photos.clear();

		ArrayList<FlickrPhoto> jsonPhotos = new ArrayList<FlickrPhoto>();
		for (int i = 0; i < photosJsn.length(); i++) {
			JSONObject photoJsn = photosJsn.getJSONObject(i);
			FlickrPhoto fPhoto = new FlickrPhoto();
			fPhoto.setId("img" + i);
			fPhoto.setLargeUrl(buildPhotoUrl(photoJsn) + "_b.jpg");
			fPhoto.setThumbUrl(buildPhotoUrl(photoJsn) + "_s.jpg");
			fPhoto.setMediumUrl(buildPhotoUrl(photoJsn) + "_m.jpg");
			jsonPhotos.add(fPhoto);
			photos.add(fPhoto);
		}
		return jsonPhotos;
	}

	/**
	 * Free-text search: the text is URL-encoded as UTF-8, so "new york" is sent as "new+york", and
	 * no per_page is sent. The substring here is not wrapped in a catch, so an empty body throws
	 * StringIndexOutOfBoundsException to the caller.
	 */
	public ArrayList searchPhotosByText(String tag) throws IOException,
			JSONException {
		String searchQuery = URLEncoder.encode(tag, "UTF-8");
		ToastUtils.prepareConnection();
		URL url = new URL("http://api.flickr.com/services/rest/?method=flickr.photos.search&text=" + searchQuery + "&api_key=" + apiKey + "&format=json");
		
		URLConnection conn;

		conn = url.openConnection();
		StringBuilder buffer = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		String line = null;

		try {
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
		} finally {
			reader.close();
		}

		Log.d("not good", buffer.toString());
		// strip the callback wrapper around the JSON
		int b = buffer.toString().indexOf("(") + 1;
		int c = buffer.toString().length() - 1;
		String flickrInterestResult = buffer.toString().substring(b, c);
		JSONObject jobject = new JSONObject(flickrInterestResult);
		jobject = jobject.getJSONObject("photos");
		JSONArray photosJsn = jobject.getJSONArray("photo");
		photos.clear();

		ArrayList<FlickrPhoto> jsonPhotos = new ArrayList<FlickrPhoto>();
		for (int i = 0; i < photosJsn.length(); i++) 
		{
			JSONObject photoJsn = photosJsn.getJSONObject(i);
			FlickrPhoto fPhoto = new FlickrPhoto();
			fPhoto.setId("img" + i);
			fPhoto.setLargeUrl(buildPhotoUrl(photoJsn) + "_b.jpg");
			fPhoto.setThumbUrl(buildPhotoUrl(photoJsn) + "_s.jpg");
			fPhoto.setMediumUrl(buildPhotoUrl(photoJsn) + "_m.jpg");
			jsonPhotos.add(fPhoto);
			photos.add(fPhoto);
		}
		return jsonPhotos;
	}

	/**
	 * Percent-encodes characters that could end the url('...') value or its double-quoted style
	 * attribute, plus spaces and control characters, so "a b'c" becomes "a%20b%27c"; null gives an
	 * empty string.
	 */
	private static String encodeCssUrl(String url) {
		if (url == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(url.length());
		for (int i = 0; i < url.length(); i++) {
			char ch = url.charAt(i);
			if (ch == '\'' || ch == '"' || ch == '(' || ch == ')' || ch == '\\'
					|| ch == '<' || ch == '>' || ch == '&' || ch <= ' ') {
				sb.append('%').append(String.format("%02X", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Builds the photo address without size suffix or extension: farm goes into the host name, and
	 * server, id and secret into the path as server/id_secret. A missing field throws
	 * JSONException.
	 */
	private String buildPhotoUrl(JSONObject photoJsn) throws JSONException {
		String farm = photoJsn.getString("farm");
		String server = photoJsn.getString("server");
		String secret = photoJsn.getString("secret");
		String id = photoJsn.getString("id");
		return "http://farm" + farm + ".static.flickr.com/" + server + "/"
				+ id + "_" + secret;
	}

	
	private void buildGridHtml() 
	{
		gridHtml = "<html><head>";
		gridHtml += "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />";
		gridHtml += "</head><body bgcolor='#000'" +
				" style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\"" +
			">";
		
		// Rows cover the height plus one, times the columns: a height of 1280 with tileSize ≈
		// 117.8 gives (int)(10.86 + 1) = 11 rows, so 66 tiles at 6 columns.
		int screenColumnNumber = (int) (screenHeight/tileSize + 1)  * columnCount;
		
		for(int i=0; i<screenColumnNumber; i++)
		{
			try
			{
				gridHtml += "<div style=\"width:" + tileSize + "px;height:"+tileSize+"px;float:left;background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #000;border-bottom:solid 1px #000;');\" ></div>";			
			}
			catch(IndexOutOfBoundsException e)
			{
				break;
			}
		}
		
		gridHtml += "</body></html>";
		activity.runOnUiThread(new ResetWebViewRunnable(this));

	}

	/**
	 * Does nothing without a listener, and any exception in the call is printed and swallowed, so
	 * it can run before attach or after detach.
	 */
	final void showProgress() {
		if ((listener != null)) {
			try {
				listener.showProgressDialog("", getString(R.string.dialog_task_loading_photos), true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	final void hideProgress() {
		if ((listener != null)) {
			try {
				listener.hideProgressDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Nulling webView makes any RenderHtmlTask that runs after this skip its load, because
		// that task checks for null.
		webView.removeAllViews();
		webView = null;
		rootView = null;
		System.gc();
	}

	/** Shows the progress and loads the interesting photos again. */
	final void reload()
	{
		showProgress();
		new Thread(new LoadInterestingRunnable(this)).start();
	}

	public void showGrid()
	{
		viewFlipper.setDisplayedChild(1);
		
	}
	
	public void checkSession()
	{
		// Key and secret come from string resources here, not from the intent extra used for
		// apiKey; the result goes to a StatusTextListener.
		final FlickrSessionCheck fSession = new FlickrSessionCheck(getActivity(), getActivity().getString(R.string.fApiKey),getActivity().getString(R.string.fApiSecret));
		fSession.setFlickrSessionListener(new StatusTextListener(this));
		// checkToken goes to the network, so it runs off the UI thread
		new Thread() { public void run() { fSession.checkFlickrSession(); } }.start();
		
	}

}
