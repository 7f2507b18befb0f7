/*
 * Shows Flickr photos as a grid of tiles in a WebView. The photos come either from the
 * interestingness list or from a text search, chosen through a Gallery of preset tags and a search
 * box. onCreate reads the API key from the intent, sizes columns and tiles from the screen width,
 * and wires the buttons to small listener classes that each hold this activity. The fetch methods
 * run off the UI thread and refill the shared photos list; updatePhotoHtml then rebuilds
 * resultHtml from that list and posts it to the UI thread. The listener and runnable classes read
 * and write currentQuery, perPage and photos directly.
 */
package com.taldetor.android.flickr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import garteto.util.ReflectionUtils;
import garteto.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlickrSearchImagesActivity extends Activity {
	/**
	 * Result code passed to setResult when the Done button closes the activity; DoneClickListener
	 * reads it through the class.
	 */
	public static int resultCode = 1120;

	public static final String LOG_TAG = FlickrSearchImagesActivity.class.getSimpleName() + " - ";

	WebView webView;
	String resultHtml = "";
	String gridHtml;
	int pageIndex = 0;
	PhotoGalleryAdapter adapter = null;
	Activity activity;
	ProgressDialog progressDialog = null;
	/**
	 * Photos requested per page; onCreate overwrites this default with a multiple of columnCount.
	 */
	int perPage = 33;
	/**
	 * Static copy of the API key taken from the intent; all three Flickr REST URLs built here read
	 * this field.
	 */
	private static String sharedFlickrApiKey;
	ViewFlipper flipper;
	Gallery gallery;
	/**
	 * Photos from the latest fetch, in result order; a tile's index in the page is its index here,
	 * and each fetch method clears and refills it once the response has parsed.
	 */
	public ArrayList photos = new ArrayList();

	/**
	 * Tile edge in CSS pixels, recomputed in onCreate from the screen width; it is a double, so
	 * the style string carries the fraction.
	 */
	private double thumbSize = 60;

	private int columnCount = 3;

	/**
	 * Width left beside the columns, subtracted from the screen width before the width is split
	 * into tiles.
	 */
	private double margin = 3.1;

	private int screenWidth = 0;

	private int screenHeight;

	/**
	 * Query shown in the grid; the literal "interesting" makes PhotoLoaderRunnable load the
	 * interestingness list instead of running a text search.
	 */
	String currentQuery = "";

	/**
	 * Preset tags handed to the Gallery adapter in this order.
	 */
	ArrayList tags = new ArrayList();

	private String flickrApiKey = "";
	private String flickrApiSecret = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which runs further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		activity = this;

		Intent mIntent = getIntent();
		// Both extras are required; a missing key or secret ends onCreate with
		// IllegalStateException before any view is built.
		if (!mIntent.hasExtra("fApiKey")) { throw new IllegalStateException(); }
		flickrApiKey = mIntent.getStringExtra("fApiKey");
		Log.i(LOG_TAG, "onCreate() - flickrApiKey: " + flickrApiKey);
		if (!mIntent.hasExtra("fApiSecret")) { throw new IllegalStateException(); }
		flickrApiSecret = mIntent.getStringExtra("fApiSecret");
		Log.i(LOG_TAG, "onCreate() - flickrApiSecret received");

		// Cancelable loading dialog; cancelling it goes to CancelListener with this activity.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new CancelListener(this));
		progressDialog.setMessage(getString(R.string.loading));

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

		// The first screen shows the interestingness list, so the query starts as the same word
		// PhotoLoaderRunnable checks for.
		currentQuery = "interesting";

		setContentView(R.layout.flickr_search_images);

		Intent i = getIntent();
		if (!i.hasExtra("fApiKey")) { throw new IllegalStateException(); }

		sharedFlickrApiKey = i.getStringExtra("fApiKey");

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// Narrow screens keep 3 columns and wider ones get one column per 120 px, e.g. 720 px wide
		// gives 720 / 120 = 6 columns.
		if (screenWidth > 500) {
			columnCount = screenWidth / 120;
		}

		// Integer division rounds 120 down to a multiple of columnCount, so the last row is full:
		// 3 columns give 40 * 3 = 120, and 7 columns give 17 * 7 = 119.
		perPage = (int) ((120 / columnCount) * columnCount);

		// Widths up to 450 keep a margin of 3.1, and wider screens use 13.1.
		if (screenWidth > 320) {
			margin = 3.1;
		}
		if (screenWidth > 450) {
			margin = 13.1;
		}
		// Splits the remaining width evenly, e.g. (720 - 13.1) / 6 = 117.81... and (320 - 3.1) / 3
		// = 105.63... pixels per tile.
		thumbSize = (screenWidth - margin) / columnCount;

		ProgressBar bar = (ProgressBar) findViewById(R.id.loadProgress);
		bar.setOnClickListener(new ProgressBarClickListener(this));

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Pages in this WebView can call JsBridge as obj; the tiles built in updatePhotoHtml call
		// obj.myAction(index).
		webView.addJavascriptInterface(new JsBridge(this), "obj");
		webView.setClickable(true);
		webView.setInitialScale(100);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// History, form data and cache are cleared and LOAD_NO_CACHE is set, so tile images are
		// not served from the WebView cache.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		gallery = (Gallery) findViewById(R.id.gallery);
		adapter = new PhotoGalleryAdapter(this, tags);

		gallery.setAdapter(adapter);
		gallery.setClickable(true);
		gallery.setSpacing(10);
		// Starts the Gallery on the middle tag: index 21 / 2 = 10 for the 21 tags above.
		gallery.setSelection(tags.size() / 2, true);

		gallery.setOnItemClickListener(new GalleryItemSelectListener(this));

		Button refreshButton = (Button) findViewById(R.id.refreshButton);
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		Button searchTagButton = (Button) findViewById(R.id.searchTagButton);
		searchTagButton.setOnClickListener(new SearchTagClickListener(this));

		Button doneButton = (Button) findViewById(R.id.doneButton);
		// Where ReflectionUtils.isSdkAboveFour() is false, the Done button is hidden and gets no
		// listener.
		if (!ReflectionUtils.isSdkAboveFour()) {
			doneButton.setVisibility(View.GONE);
		} else {
			doneButton.setOnClickListener(new DoneClickListener(this));
		}
		flipper = (ViewFlipper) findViewById(R.id.viewFlipper);

		View galleryOpenButton = findViewById(R.id.farTopImageButton);
		galleryOpenButton.setOnClickListener(new OpenGalleryClickListener(this));

		findViewById(R.id.searchButton).setOnClickListener(new SearchClickListener(this));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Puts the 'interesting' caption on both labels; the calls below build the placeholder
		// grid, leave the flipper on child 2 and start the first fetch on a background thread.
		runOnUiThread(new LabelUpdater(this));
		buildGridHtml();
		flipper.setDisplayedChild(1);
		flipper.setDisplayedChild(0);
		showResults();
		new Thread(new FetchThread(this)).start();
	}

	/**
	 * Synchronized, so two threads calling it together cannot interleave their rebuilds of
	 * resultHtml. The page is built on the calling thread, and only the hand-off to the WebView is
	 * posted to the UI thread.
	 */
	synchronized final void updatePhotoHtml() {

		resultHtml = "<html><head>";
		resultHtml += "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no," + "initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />";
		resultHtml += "</head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";

		int size = photos.size();
		// An empty list still produces a full page, holding a single No result paragraph.
		if (size == 0) {
			resultHtml += "<p style=\"margin:15px\"> No result</p>";
		}

		// If photos shrinks while this loop runs, get throws; the catch keeps the tiles built so
		// far and the page is still closed below.
		try {
			for (int i = 0; i < size; i++) {

				// Each photo becomes one square tile with its display URL as a centred background
				// image; onclick passes the loop index, so JsBridge receives the position in
				// photos.
				resultHtml += "<div style=\"width:" + thumbSize + "px;height:" + thumbSize + "px;"
						+ "float:left;background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #fff;border-bottom:solid 1px #fff;" + "background-image:url(\'"
						+ ((FlickrPhoto) photos.get(i)).getDisplayUrl() + "');\" onclick=\"obj.myAction(" + i + ")\"></div>";
			}
		} catch (IndexOutOfBoundsException e) {

		}

		resultHtml += "</body></html>";

		System.out.println(resultHtml);
		runOnUiThread(new ResultHtmlRunnable(this));
	}

	/**
	 * Fetches count photos from flickr.interestingness.getList, sets currentQuery to interesting
	 * and replaces the contents of photos with the parsed entries. It returns a new list holding
	 * the same FlickrPhoto objects.
	 */
	public ArrayList fetchInterestingPhotos(int count) throws IOException, JSONException {
		currentQuery = "interesting";

		ToastUtils.prepareConnection();

		URL oracle = new URL("http://api.flickr.com/services/rest/?method=flickr.interestingness.getList&api_key=" + sharedFlickrApiKey + "&per_page=" + count + "&format=json");

		URLConnection yc = oracle.openConnection();
		StringBuilder temp = new StringBuilder();
		String readLine = "";
		// The whole response body is read into temp line by line without the line breaks, and the
		// reader is closed even if reading fails.
		BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()));
		try {
			while ((readLine = in.readLine()) != null) {
				// this gives us JSONString
				temp.append(readLine);
			}
		} finally {
			in.close();
		}
		Log.d("not good", temp.toString());

		// strip the JSONP callback wrapper
		String json = "";
		try {
			// format=json answers with JSONP, so only the text between the first '(' and the last
			// character is kept, e.g. cb({"photos":...}) becomes {"photos":...}; if substring
			// throws, json stays empty and the JSONObject constructor below throws JSONException.
			json = temp.toString().substring(temp.toString().indexOf("(") + 1, temp.toString().length() - 1);
		} catch (StringIndexOutOfBoundsException e) {

		}

		System.out.println("INTERESTING___" + json.toString());

		JSONObject jsonObject = new JSONObject(json);
		JSONArray resultArray = jsonObject.getJSONObject("photos").getJSONArray("photo");

		FlickrPhoto photo = null;
		// photos is cleared only after the response has parsed, so a request that fails earlier
		// leaves the previous photos in place.
		photos.clear();
		ArrayList list = new ArrayList();
		for (int i = 0, l = resultArray.length(); i < l; i++) {
			jsonObject = resultArray.getJSONObject(i);
			photo = new FlickrPhoto();
			// Ids are positional (img0, img1 and so on) and restart from img0 on every fetch; the
			// three URLs share one base and differ only in the size suffix.
			photo.setId("img" + i);
			photo.setLargeUrl(buildPhotoUrl(jsonObject) + "_b.jpg");
			photo.setThumbUrl(buildPhotoUrl(jsonObject) + "_s.jpg");
			photo.setMediumUrl(buildPhotoUrl(jsonObject) + "_m.jpg");
			list.add(photo);
			photos.add(photo);
		}
		return list;
	}

	/**
	 * Same flow as fetchInterestingPhotos, but runs flickr.photos.search with the text key and a
	 * page size, and leaves currentQuery unchanged. A null key is concatenated as the word null in
	 * the text parameter.
	 */
	public ArrayList searchPhotosPerPage(String key, int perPage) throws IOException, JSONException {
		String tag = key;

		ToastUtils.prepareConnection();

		URL oracle = new URL("http://api.flickr.com/services/rest/?method=flickr.photos.search&text=" + (tag == null ? null : URLEncoder.encode(tag, "UTF-8")) + "&api_key=" + sharedFlickrApiKey + "&per_page=" + perPage + "&format=json");

		URLConnection yc = oracle.openConnection();
		StringBuilder temp = new StringBuilder();
		String readLine = "";
		BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()));
		try {
			while ((readLine = in.readLine()) != null) {
				temp.append(readLine);
			}
		} finally {
			in.close();
		}
		Log.d("not good", temp.toString());

		// strip the JSONP callback wrapper
		String json = "";
		try {
			json = temp.toString().substring(temp.toString().indexOf("(") + 1, temp.toString().length() - 1);
		} catch (StringIndexOutOfBoundsException e) {

		}

		JSONObject jsonObject = new JSONObject(json);
		JSONArray resultArray = jsonObject.getJSONObject("photos").getJSONArray("photo");

		FlickrPhoto photo = null;
		photos.clear();
		ArrayList list = new ArrayList();
		for (int i = 0, l = resultArray.length(); i < l; i++) {
			jsonObject = resultArray.getJSONObject(i);
			photo = new FlickrPhoto();
			photo.setId("img" + i);
			photo.setLargeUrl(buildPhotoUrl(jsonObject) + "_b.jpg");
			photo.setThumbUrl(buildPhotoUrl(jsonObject) + "_s.jpg");
			photo.setMediumUrl(buildPhotoUrl(jsonObject) + "_m.jpg");
			list.add(photo);
			photos.add(photo);
		}
		return list;
	}

	/**
	 * Text search with the key trimmed and no per_page, so Flickr's default page size applies.
	 * Unlike the two methods above, it lets a response with no wrapper escape as
	 * StringIndexOutOfBoundsException; an empty body, for example, gives substring(0, -1).
	 */
	public ArrayList searchPhotos(String key) throws IOException, JSONException {
		String tag = key.trim();

		System.out.println("searching :::: " + tag);

		ToastUtils.prepareConnection();

		URL oracle = new URL("http://api.flickr.com/services/rest/?method=flickr.photos.search&text=" + URLEncoder.encode(tag, "UTF-8") + "&api_key=" + sharedFlickrApiKey + "&format=json");
		System.out.println("url is :" + oracle.toString());

		URLConnection yc = oracle.openConnection();
		StringBuilder temp = new StringBuilder();
		String readLine = "";
		BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()));
		try {
			while ((readLine = in.readLine()) != null) {
				temp.append(readLine);
			}
		} finally {
			in.close();
		}
		Log.d("not good", temp.toString());

		String json = temp.toString().substring(temp.toString().indexOf("(") + 1, temp.toString().length() - 1);
		JSONObject jsonObject = new JSONObject(json);
		JSONArray resultArray = jsonObject.getJSONObject("photos").getJSONArray("photo");

		FlickrPhoto photo = null;
		photos.clear();
		ArrayList list = new ArrayList();
		for (int i = 0, l = resultArray.length(); i < l; i++) {
			jsonObject = resultArray.getJSONObject(i);
			photo = new FlickrPhoto();
			photo.setId("img" + i);
			photo.setLargeUrl(buildPhotoUrl(jsonObject) + "_b.jpg");
			photo.setThumbUrl(buildPhotoUrl(jsonObject) + "_s.jpg");
			photo.setMediumUrl(buildPhotoUrl(jsonObject) + "_m.jpg");
			list.add(photo);
			photos.add(photo);
			System.out.println(photo.getDisplayUrl());
		}
		return list;
	}

	private String buildPhotoUrl(JSONObject jsonObject) throws JSONException {
		String farmId = encodeUrlPart(jsonObject.getString("farm"));
		String serverId = encodeUrlPart(jsonObject.getString("server"));
		String secret = encodeUrlPart(jsonObject.getString("secret"));
		String id = encodeUrlPart(jsonObject.getString("id"));
		String url = "http://farm" + farmId + ".static.flickr.com/" + serverId + "/" + id + "_" + secret;

		return url;
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the checked exception is rethrown
	 * unchecked rather than declared.
	 */
	private static String encodeUrlPart(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Called at the end of onPostCreate's setup and when a search starts.
	 */
	final void showResults() {
		flipper.setDisplayedChild(2);
	}

	/**
	 * Builds placeholder HTML of empty tiles sized like the photo tiles, enough to cover the
	 * screen, and posts GridUpdateRunnable to the UI thread.
	 */
	private void buildGridHtml() {

		gridHtml = "<html><head>";
		gridHtml += "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no," + "initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />";
		gridHtml += "</head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";

		// The cast truncates screenHeight / thumbSize + 1 before the multiplication, so this
		// counts tiles, not rows; e.g. 1280 / 117.8 + 1 = 11.86 truncates to 11, and 11 times 6
		// columns gives 66 tiles.
		int rowCount = (int) (screenHeight / thumbSize + 1) * columnCount;

		try {
			for (int i = 0; i < rowCount; i++) {

				gridHtml += "<div style=\"width:" + thumbSize + "px;height:" + thumbSize + "px;"
						+ "float:left;background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #fff;border-bottom:solid 1px #fff;" + "');\" >" + "</div>";
			}
		} catch (IndexOutOfBoundsException e) {

		}

		gridHtml += "</body></html>";

		System.out.println(gridHtml);
		runOnUiThread(new GridUpdateRunnable(this));
	}
}
