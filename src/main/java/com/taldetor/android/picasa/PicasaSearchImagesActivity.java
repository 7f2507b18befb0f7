/*
 * Shows public Picasa photos, featured ones or the results of a tag search, as a thumbnail grid
 * inside a WebView. onCreate sizes the grid from the screen width and wires up the tag gallery,
 * the buttons and an optional ad banner. onPostCreate draws a placeholder grid and starts a
 * FeaturedLoader on a new thread. loadFeaturedPhotos and searchPhotos refill the shared photos
 * list from a JSON feed. buildPhotoPage then renders that list into pageHtml and posts a
 * PhotoPageUpdater to the UI thread, and each thumbnail's onclick passes its list index to the
 * JavaScript object registered as "obj".
 */
package com.taldetor.android.picasa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.taldetor.android.ads.AdManager;
import com.taldetor.android.ads.TaldetorAdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import garteto.social.FeatureFlags;
import garteto.model.PhotoEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicasaSearchImagesActivity extends Activity
{
	public static int searchDelayMs = 123;
	public static final String logPrefix = PicasaSearchImagesActivity.class.getSimpleName()+" - ";
	ViewFlipper viewFlipper;
	Gallery tagGallery;
	/**
	 * Tag currently shown or searched; onCreate sets it to "interesting".
	 */
	String  currentTag="";
	int selectedIndex = 0;
	ProfileLoadCallback tagAdapter =null;
	ArrayList tags = new ArrayList();
	Activity activity;
	private int screenWidth ;
	private int screenHeight ;
	/**
	 * Edge length of one square grid cell in pixels; onCreate recomputes it from the screen width.
	 */
	private  double thumbSize = 60;
	String pageHtml = "";
	/**
	 * Raw list of PhotoEntry objects, written by the loader methods on background threads and read
	 * by buildPhotoPage; a thumbnail's onclick index is its position in this list.
	 */
	public   ArrayList photos = new ArrayList();
	WebView webView = null;
	ProgressDialog progressDialog = null;
	/**
	 * Sent as the feed's max-results parameter; onCreate overwrites it with a multiple of
	 * columnCount.
	 */
	private int maxResults = 33;
	private int columnCount = 3;
	/**
	 * Pixels taken off the screen width before it is split into columns.
	 */
	private double sideMargin = 3.1;
	String gridHtml = "";
	private TaldetorAdView adView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity = this;

		// The dialog can be cancelled, and cancelling it goes to ProgressCancelListener.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		progressDialog.setMessage(this.getString(R.string.loading_message));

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

		this.setContentView(R.layout.picasa_search_picsin);

		viewFlipper  = (ViewFlipper)findViewById(R.id.picasaFlipper); 
		
		
		// retrieve display dimensions
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		screenWidth =dm.widthPixels ;
		screenHeight = dm.heightPixels;

		// Wide screens get one column per 120 pixels, e.g. 720 px gives 6 columns; narrower
		// screens keep 3.
		if(screenWidth > 500){
			columnCount = screenWidth / 120;
		}
		//round to a multiply of the column count
		maxResults = (60/columnCount)*columnCount;
		if(screenWidth > 320){
			sideMargin = 3.1;
		}
		// Screens wider than 450 px use a 13.1 px margin; all others keep 3.1.
		if(screenWidth > 450){
			sideMargin = 13.1;
		}
		// Example: (720 - 13.1) / 6 ≈ 117.8 px per cell; on a 320 px screen, (320 - 3.1) / 3 ≈
		// 105.6 px.
		thumbSize = (screenWidth - sideMargin)/columnCount;

		ProgressBar bar = (ProgressBar)findViewById(R.id.progressBar1);
		bar.setOnClickListener(new ProgressClickListener(this));

		webView = (WebView)findViewById(R.id.picasaWebView);
		final WebSettings webSettings = webView.getSettings();
		// JavaScript must be enabled for the thumbnails' onclick handlers to run; the name "obj"
		// must match the obj.myAction calls written by buildPhotoPage.
		webSettings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new AvatarUploadClickListener(this), "obj");
		webView.setClickable(true);
		webView.setInitialScale(100);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// History, form data and cache are cleared and caching is turned off, so each loaded page
		// is rendered fresh.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		 
		tagGallery = (Gallery)findViewById(R.id.picasaTagGallery);
		tagAdapter = new ProfileLoadCallback(this,tags);
		tagGallery.setAdapter(tagAdapter);
		tagGallery.setClickable(true);
		tagGallery.setSpacing(10);
		// With 21 tags this centres index 10 ("music"), while currentTag starts as "interesting".
		tagGallery.setSelection(tags.size()/2, true);
		tagGallery.setOnItemClickListener(new TagItemClickListener(this));

		Button searchBtn = (Button)findViewById(R.id.picsinSearchButton);
		searchBtn.setOnClickListener(new SearchButtonClickListener(this));

		Button clearBtn = (Button)findViewById(R.id.picsinClearButton);
		clearBtn.setOnClickListener(new ClearButtonClickListener(this));

		Button selectBtn = (Button)findViewById(R.id.picsinListHeaderSearch);
		selectBtn.setOnClickListener(new SearchDialogClickListener(this));

		View featImage = findViewById(R.id.picsinFeaturedimageButton) ;
		featImage.setOnClickListener(new LoadFeaturedClickListener(this));

		View reloadImage = findViewById(R.id.picsinReloadButton) ;
		reloadImage.setOnClickListener(new ResultsClickListener(this));
		
		final RelativeLayout bannerContainer = (RelativeLayout) findViewById(R.id.picasa_banner_container);

		// The banner is shown only when ads are enabled and the layout has a container;
		// AdManager.setup runs before PicasaAdHelper.loadAd asks for an ad.
		if(FeatureFlags.isAdsEnabled() && bannerContainer != null){
			bannerContainer.setVisibility(View.VISIBLE);
			adView = new TaldetorAdView(this);
			bannerContainer.addView(adView);
			AdManager.setup(this);
			PicasaAdHelper.loadAd(adView);
		}else{
			bannerContainer.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// onPostCreate already runs on the UI thread, so runOnUiThread runs the updater at once,
		// before the placeholder grid is built.
		Runnable update = new SearchViewUpdater(this);
		runOnUiThread(update);
		buildPlaceholderGrid();
		viewFlipper.setDisplayedChild(1);
		viewFlipper.setDisplayedChild(0);
		// Ends with child 2 of the flipper displayed.
		showResults();
		// The featured loader runs on its own thread because fetching the feed is blocking network
		// I/O, which must stay off the main thread.
		new Thread(new FeaturedLoader(this)).start();
	}
	
	@Override
	protected void onDestroy() {
		// The ad view is released before the activity itself is torn down.
		AdManager.release(this, adView);
		super.onDestroy();
	}

	/**
	 * synchronized lets builds started from different threads run one at a time on this activity's
	 * lock; pageHtml is rebuilt from scratch on each call.
	 */
	final synchronized void buildPhotoPage(){
		pageHtml = "<html><head>";
		pageHtml += "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />";
		pageHtml += "</head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";

		int photoCount = (int) photos.size();

		// An empty list still produces a complete page, showing a "No result" message.
		if(photoCount == 0)
			pageHtml +="<p style=\"margin:15px\"> No result</p>";
		// Each cell is a thumbSize square that shows the photo as a centred background image;
		// white right and bottom borders separate the cells.
		String imageDiv = "<div style=\"width:"+thumbSize+"px;" +
				"height:"+thumbSize+"px;" +
				"float:left;" +
				"background-color: #dce0eb;" +
				"background-repeat:no-repeat;" +
				"background-position:center center;" +
				"border-right:solid 1px #fff;" +
				"border-bottom:solid 1px #fff;background-image:url('";
		try
		{
			for(int index =0;index < photoCount;index++){
				// The thumbnail URL goes inside a quoted CSS url() in an HTML attribute, so it is
				// escaped by encodeStyleUrl; the click passes the photo's index.
				pageHtml += imageDiv+encodeStyleUrl(((PhotoEntry)photos.get(index)).getThumbnailUrl())+"');\" onclick=\"obj.myAction(" + index +")\"></div>";
			}
		}catch(IndexOutOfBoundsException ex){

		}
		pageHtml += "</body></html>";
		// The finished HTML is handed to a PhotoPageUpdater on the UI thread, because the WebView
		// may only be touched there.
		Runnable showPage = new PhotoPageUpdater(this);
		runOnUiThread(showPage);

	}

	/**
	 * Escapes a URL for use inside url('...') in a style attribute. For example, "a b'c" becomes
	 * "a%20b%27c" and "&" becomes "&amp;".
	 */
	private static String encodeStyleUrl(String url) {
		// String.valueOf turns a null URL into the text "null" rather than failing.
		String value = String.valueOf(url);
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\'': case '"': case '(': case ')': case '\\':
				case '<': case '>': case ' ': case ';': case '{': case '}':
					// Characters that could end the quote, the url(), the declaration or the tag
					// are replaced with percent and two hex digits, e.g. a space becomes %20.
					sb.append('%').append(String.format("%02X", (int) c));
					break;
				case '&':
					sb.append("&amp;");
					break;
				default:
					// Control characters and DEL are percent-encoded as well; everything else
					// passes through unchanged.
					if (c < 0x20 || c == 0x7f) {
						sb.append('%').append(String.format("%02X", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

	public void loadFeaturedPhotos() throws IOException, JSONException {

		String json = "http://picasaweb.google.com/data/feed/base/featured?alt=json&kind=photo&access=public&slabel=featured&hl=en_US&max-results="+ maxResults;
				
		URL url = new URL(json);
		URLConnection urlConnection = url.openConnection();
		StringBuilder response = new StringBuilder();
		// The whole response body is read into one string before parsing; the reader is closed
		// even if reading fails.
		BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
		try {
		String buffer ="";
		while((buffer = reader.readLine())!=null)
		{
			response.append(buffer);
		}
		} finally {
			reader.close();
		}
		// A response without "feed" or "entry" throws JSONException before photos is cleared, so
		// the previous results stay in place.
		JSONObject jsonObject = new JSONObject(response.toString());
		JSONObject feedJSObj = jsonObject.getJSONObject("feed");
		JSONArray feedEntry = (JSONArray)feedJSObj.getJSONArray("entry");
		photos.clear();

		int imgCnt = feedEntry.length();
			for(int i =0;i< imgCnt;i++)
			{
				PhotoEntry entry  = new PhotoEntry();
				JSONObject phEntryObj = feedEntry.getJSONObject(i);
				JSONObject mediaObj= (JSONObject)phEntryObj.getJSONObject("media$group");
				JSONArray thumbnailArray = (JSONArray)mediaObj.getJSONArray("media$thumbnail");
				// Takes the second thumbnail of each entry. An entry with fewer than two
				// thumbnails throws JSONException partway through, leaving photos only partly
				// filled.
				JSONObject obj15050 = thumbnailArray.getJSONObject(1);
				String thumnbnull = obj15050.getString("url");
				String replaceString= "s144";
				// Size markers are swapped in every place they occur: ".../s144/x.jpg" gives the
				// thumbnail ".../s288/x.jpg" and the image ".../s640/x.jpg".
				String surl = thumnbnull.replaceAll(replaceString,"s288");
				entry.setThumbnailUrl(surl);
				surl = surl.replaceAll("s288","s640");
				entry.setImageUrl(surl);
				photos.add(entry);

			}


	}

	public void searchPhotos(String tag) throws IOException, JSONException {
		// The tag is form-encoded for the query string, e.g. "new york" becomes "new+york".
		String search = URLEncoder.encode(tag, "UTF-8");

		String json = "http://picasaweb.google.com/data/feed/base/all?alt=json&kind=photo&access=public&filter=1&q="+search+"&hl=en_US&max-results="+maxResults ;
		
		URL url = new URL(json);
		URLConnection urlConnection = url.openConnection();
		StringBuilder response = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
		try {
		String buffer ="";
		while((buffer = reader.readLine())!=null)
		{
			response.append(buffer);
		}
		} finally {
			reader.close();
		}
		String str = response.toString();
		// Unlike loadFeaturedPhotos, this clears photos before parsing, so a malformed response
		// leaves the list empty.
		photos.clear();

		System.out.println("TAGS ______________"+ str.toString());
		JSONObject jsonObject = new JSONObject(str);
		JSONObject feedJSObj = jsonObject.getJSONObject("feed");
		JSONArray feedEntry = (JSONArray)feedJSObj.getJSONArray("entry");

		int imgCnt = feedEntry.length();

			for(int i =0;i< imgCnt;i++)
			{
				PhotoEntry entry  = new PhotoEntry();
				JSONObject phEntryObj = feedEntry.getJSONObject(i);
				JSONObject mediaObj = (JSONObject)phEntryObj.getJSONObject("media$group");

				JSONArray thumbnailArray = (JSONArray)mediaObj.getJSONArray("media$thumbnail");
				JSONObject obj15050 = thumbnailArray.getJSONObject(1);
				String thumnbnull = obj15050.getString("url");

				String replaceString= "s144";
				String surl = thumnbnull.replaceAll(replaceString,"s288");
				System.out.println("Res :: "+surl);
				entry.setThumbnailUrl(surl);
				surl = surl.replaceAll("s288","s640");
				entry.setImageUrl(surl);
				photos.add(entry);

			}

	}

	/**
	 * Builds a grid of empty grey cells the size of the real thumbnails, stored in gridHtml and
	 * posted to the UI thread through PlaceholderGridUpdater.
	 */
	private void buildPlaceholderGrid(){
		gridHtml = "<html><head>";
		gridHtml += "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />";
		gridHtml += "</head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";
		String imageDiv = "<div style=\"width:"+thumbSize+"px;" +
				"height:"+thumbSize+"px;" +
				"float:left;" +
				"background-color: #dce0eb;" +
				"background-repeat:no-repeat;" +
				"background-position:center center;" +
				"border-right:solid 1px #fff;" +
				"border-bottom:solid 1px #fff;');\" >" +
				"</div>";


		//number of placeholders needed to fill the screen height
		int displayGridlength = (int) ((screenHeight/thumbSize) + 1) *columnCount;

		// draw placeholders to fill the screen grid view
		try
		{
			for(int index =0;index <displayGridlength;index++){
				gridHtml += imageDiv;
			}
		}catch(IndexOutOfBoundsException ex){

		}
		gridHtml += "</body></html>";


		System.out.println(gridHtml);
		Runnable showPage = new PlaceholderGridUpdater(this); 
		runOnUiThread(showPage);

	}

	/**
	 * Displays child 2 of the flipper.
	 */
	final void showResults(){
		viewFlipper.setDisplayedChild(2);
	}
}
