/*
 * Fragment that browses public photo feeds. A horizontal gallery of tags picks the query, a
 * background thread downloads the JSON feed into photos, and a WebView shows the photos as a
 * generated HTML grid of thumbnail divs. Layout values (columns, thumbSize, maxResults) come from
 * the screen width in onCreateView and must be set before any feed is fetched or any HTML is
 * built. Loading runs off the UI thread, while buildResultsHtml and buildGridHtml post the WebView
 * work back to it with runOnUiThread. Clicks in the page reach the FeedBridge registered as obj,
 * which reads photos by index.
 */
package garteto.picasa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garteto.util.FragmentActionsListener;
import garteto.util.NetworkUtils;
import garteto.model.PhotoEntry;
import garteto.ui.WebViewHelper;

public class PicasaFragment extends Fragment {

	public static final String LOG_TAG = PicasaFragment.class.getSimpleName() + " - ";
	public static int requestId = 123;
	ViewFlipper flipper;
	Activity activity;
	View rootView;
	/**
	 * Current tag or search text. onCreateView sets it to interesting, which FeedLoader treats as
	 * the featured feed instead of a search.
	 */
	String query = "";
	FragmentActionsListener listener;
	int position = 0;
	PhotoGridAdapter adapter = null;
	/**
	 * Tag labels shown in the gallery and filled in onCreateView; the first, interesting, selects
	 * the featured feed.
	 */
	ArrayList searchTags = new ArrayList();
	/**
	 * Edge length in pixels of each square thumbnail cell, recomputed from the screen width in
	 * onCreateView.
	 */
	private double thumbSize = 60;
	/**
	 * Results page produced by buildResultsHtml and loaded into the WebView by HtmlResultsLoader.
	 */
	String html = "";
	/**
	 * PhotoEntry list shared across threads: the loaders clear and refill it, while
	 * buildResultsHtml and FeedBridge read it by index.
	 */
	public ArrayList photos = new ArrayList();
	WebView webView = null;
	/**
	 * Photos requested per feed. onCreateView rounds it down to a multiple of columns, so the last
	 * grid row is full.
	 */
	private int maxResults = 22;
	private int columns = 3;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Pixels taken from the screen width before it is divided among the columns.
	 */
	private double spacing = 3.1;
	Gallery gallery;
	/**
	 * Page of empty grey cells shown while the first feed loads.
	 */
	String gridHtml = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (FragmentActionsListener) activity;
			return;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnImageSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the intent says the user is signed in, the user fragment opens at once. The
		// progress dialog is shown in either case, using the listener set in onAttach.
		if ((getActivity().getIntent().getBooleanExtra("isAuthenticated", false))) {
			authenticated = true;
			startAuthFlow();
		}
		setHasOptionsMenu(true);
		showSearchDialog();
	}

	/**
	 * Read by startAuthFlow to copy the sign-in state onto the intent.
	 */
	private boolean authenticated = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.gc();
		rootView = inflater.inflate(R.layout.picasa_main, null);
		rootView = inflater.inflate(R.layout.picasa_main, null);
		activity = getActivity();
		updateTitle();
		searchTags.add("interesting");
		searchTags.add("art");
		searchTags.add("beach");
		searchTags.add("birthday");
		searchTags.add("california");
		searchTags.add("italy");
		searchTags.add("japan");
		searchTags.add("france");
		searchTags.add("wedding");
		searchTags.add("nature");
		searchTags.add("music");
		searchTags.add("party");
		searchTags.add("night");
		searchTags.add("snow");
		searchTags.add("travel");
		searchTags.add("london");
		searchTags.add("people");
		searchTags.add("sea");
		searchTags.add("sky");
		searchTags.add("photography");
		searchTags.add("summer");
		query = "interesting";
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		flipper = (ViewFlipper) rootView.findViewById(R.id.feed_flipper);
		// Screens wider than 500 px get one column per 120 px, e.g. 720 px gives 6 columns;
		// narrower screens keep 3.
		if (screenWidth > 500)
			columns = screenWidth / 120;
		// Integer division rounds 60 down to whole rows: 6 columns give 60 / 6 * 6 = 60, and 7
		// columns give 8 * 7 = 56.
		maxResults = 60 / columns * columns;
		if (screenWidth > 320)
			spacing = 3.1D;
		// Screens wider than 450 px get 13.1 px of spacing; others keep 3.1.
		if (screenWidth > 450)
			spacing = 13.1;
		// E.g. 720 px with spacing 13.1 and 6 columns gives (720 - 13.1) / 6 ≈ 117.8 px per cell.
		thumbSize = ((screenWidth - (spacing)) / columns);
		ProgressBar progressBar = (ProgressBar) rootView
				.findViewById(R.id.feed_progressbar);
		progressBar.setOnClickListener(new FlipperResetListener(this));
		webView = (WebView) rootView.findViewById(R.id.feed_webview);
		WebViewHelper.configureWebView(this.webView);
		// Exposes FeedBridge to page script as obj; the onclick handlers built in buildResultsHtml
		// call obj.myAction(index).
		webView.addJavascriptInterface(new FeedBridge(this), "obj");
		gallery = (Gallery) rootView.findViewById(R.id.picasaSpinner);
		adapter = new PhotoGridAdapter(this, searchTags);
		gallery.setAdapter(adapter);
		gallery.setClickable(true);
		gallery.setSpacing(10);
		// Starts the tag gallery centred: with the 21 tags added above, 21 / 2 selects index 10.
		gallery.setSelection(searchTags.size() / 2, true);
		gallery.setOnItemClickListener(new SpinnerItemClickListener(this));

		Button picasaNextButton = (Button) rootView
				.findViewById(R.id.picasaNextButton);
		picasaNextButton.setOnClickListener(new NextPageClickListener(this));
		Button picasaPrevButton = (Button) rootView
				.findViewById(R.id.picasaPrevButton);
		picasaPrevButton
				.setOnClickListener(new PreviousPageClickListener(this));
		RelativeLayout search = (RelativeLayout) rootView
				.findViewById(R.id.search_relativelayout);
		search.setOnClickListener(new ReloadClickListener(this));
		rootView.findViewById(R.id.mydragselector).setOnClickListener(
				new ShowResultsClickListener(this));
		rootView.findViewById(R.id.relativelayout2).setOnClickListener(
				new SearchClickListener2(this));
		activity.runOnUiThread(new InterestingTitleRunnable(this));
		// Must follow the layout calculation above, since the grid uses thumbSize, columns and
		// screenHeight.
		buildGridHtml();
		flipper.setDisplayedChild(1);
		flipper.setDisplayedChild(0);
		new Thread(new FeaturedLoadRunnable(this)).start();
		RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.advOptionsLayout);
		layout.setVisibility(View.GONE);
		((FragmentActionsListener) getActivity()).onContentChanged();
		return rootView;
	}

	/**
	 * Builds one square div per photo, with its thumbnail as the CSS background and an onclick
	 * calling obj.myAction with the photo's index. An empty list gives a No result paragraph
	 * instead. synchronized stops two calls from building html at the same time. Afterwards the
	 * listener is told the content changed, and HtmlResultsLoader is posted to show the page.
	 */
	synchronized void buildResultsHtml() {
		html = "<html><head>"
				+ "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />"
				+ "</head>"
				+ "<body bgcolor='#000' style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">";
		int i = 0;
		int j = photos.size();
		if (j == 0)
			html = (html + "<p style=\"margin:15px\"> No result</p>");
		// If another thread shortens photos during the loop, the catch ends the loop and keeps the
		// divs built so far.
		try {
			while (i < j) {
				html = (html
						+ "<div style=\"width:"
						+ thumbSize
						+ "px;height:"
						+ thumbSize
						+ "px;float:left;background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #000;border-bottom:solid 1px #000;background-image:url('"
						+ encodeCssUrl(((PhotoEntry) photos.get(i)).getThumbnailUrl())
						+ "');\" onclick=\"obj.myAction("
						+ i
						+ ")\"></div>");
				i++;
			}
		} catch (IndexOutOfBoundsException e) {
		}
		html = (html + "</body></html>");
		try {
			if (listener != null)
				listener.onContentChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new HtmlResultsLoader(this));
		return;
	}

	/**
	 * Percent-encodes control characters, space, DEL and the characters that could end the
	 * url('...') value or the HTML attribute (quotes, backslash, parentheses, angle brackets,
	 * ampersand) as %XX in uppercase hex. For example, a space becomes %20 and ( becomes %28. Null
	 * gives an empty string, and all other characters pass through unchanged.
	 */
	private static String encodeCssUrl(String url) {
		if (url == null)
			return "";
		StringBuilder sb = new StringBuilder(url.length());
		for (int k = 0; k < url.length(); k++) {
			char c = url.charAt(k);
			if (c < 0x21 || c == 0x7f || c == '\'' || c == '"' || c == '\\'
					|| c == '(' || c == ')' || c == '<' || c == '>' || c == '&') {
				sb.append(String.format("%%%02X", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Downloads the featured feed with maxResults entries, reads the whole body into one string,
	 * and replaces photos with one PhotoEntry per entry. photos is cleared only after feed.entry
	 * has been read, so a response that fails to parse or has no entries keeps the old list.
	 */
	public void loadFeaturedPhotos() throws IOException, JSONException {
		System.gc();
		URL url = new URL(
				"http://picasaweb.google.com/data/feed/base/featured?alt=json&kind=photo&access=public&slabel=featured&hl=en_US&max-results="
						+ maxResults);
		URLConnection connection = url.openConnection();
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(connection.getInputStream()));
		try {
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				builder.append(line);
			}
		} finally {
			reader.close();
		}
		JSONObject json = new JSONObject(
				builder.toString());
		builder.replace(0, builder.length(), "");
		JSONArray entries = json.getJSONObject("feed")
				.getJSONArray("entry");
		photos.clear();
		int i = entries.length();
		for (int j = 0; j < i; j++) {
			PhotoEntry entry = new PhotoEntry();
			// Takes the second media$thumbnail object (index 1). An entry with fewer than two
			// thumbnails throws JSONException and ends the load with the list partly filled.
			String s = entries.getJSONObject(j)
					.getJSONObject("media$group")
					.getJSONArray("media$thumbnail").getJSONObject(1)
					.getString("url");
			// swap the size segment of the thumbnail url for larger variants
			s = s.replaceAll("s144", "s288");
			entry.setThumbnailUrl(s);
			// The image URL comes from the same string by a second swap: a URL containing s144
			// becomes s288 for the thumbnail, then s640 for the image.
			s = s.replaceAll("s288", "s640");
			entry.setImageUrl(s);
			photos.add(entry);
		}
	}

	/**
	 * Same download and parse as loadFeaturedPhotos, but against the search feed with
	 * searchPhotos' argument placed after q=. Here photos is cleared before the JSON is parsed, so
	 * a bad response leaves the list empty.
	 */
	public void searchPhotos(String searchQuery) throws IOException,
			JSONException {
		URL url = new URL(
				"http://picasaweb.google.com/data/feed/base/all?alt=json&kind=photo&access=public&filter=1&q="
						+ searchQuery + "&hl=en_US&max-results=" + maxResults);
		URLConnection connection = url.openConnection();
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(connection.getInputStream()));
		try {
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				builder.append(line);
			}
		} finally {
			reader.close();
		}
		String response = builder.toString();
		photos.clear();
		JSONArray entries = new JSONObject(response)
				.getJSONObject("feed").getJSONArray("entry");
		int i = entries.length();
		for (int j = 0; j < i; j++) {
			PhotoEntry entry = new PhotoEntry();
			String thumbnailUrl = entries.getJSONObject(j)
					.getJSONObject("media$group")
					.getJSONArray("media$thumbnail").getJSONObject(1)
					.getString("url");
			thumbnailUrl = thumbnailUrl.replaceAll("s144", "s288");
			entry.setThumbnailUrl(thumbnailUrl);
			thumbnailUrl = thumbnailUrl.replaceAll("s288", "s640");
			entry.setImageUrl(thumbnailUrl);
			photos.add(entry);
		}
	}

	/**
	 * Builds a page of empty grey cells covering the screen height plus one row:
	 * (int)(screenHeight / thumbSize + 1) * columns. For example, 1280 px high with 117.8 px cells
	 * gives (int)11.87 = 11 rows, and 11 rows times 6 columns is 66 cells. It then posts
	 * GridHtmlLoader to show the page.
	 */
	private void buildGridHtml() {
		gridHtml = ("<html><head>"
				+ "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />"
				+ "</head>"
				+ "<body bgcolor=\"#000000\" style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\" >");
		int i = 0;
		int j = (int) (screenHeight / thumbSize + 1) * columns;
		try {
			while (i < j) {
				gridHtml = (gridHtml
						+ "<div style=\"width:"
						+ thumbSize
						+ "px;height:"
						+ thumbSize
						+ "px;float:left;background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #000;border-bottom:solid 1px #000;');\" ></div>");
				i++;
			}
		} catch (IndexOutOfBoundsException e) {
		}
		gridHtml = (gridHtml + "</body></html>");
		activity.runOnUiThread(new GridHtmlLoader(this));
		return;
	}

	/**
	 * Asks the listener for a progress dialog whose message comes from a resource id. It does
	 * nothing without a listener and prints any failure instead of throwing.
	 */
	void showSearchDialog() {
		if (this.listener != null)
			try {
				this.listener.showProgressDialog("", getString(2131231069), true);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Clears the menu, so this fragment shows no options items.
		menu.clear();
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Returns without changes when no network is available. Otherwise it writes method get and the
	 * current sign-in state onto the activity intent, then replaces the webviewcontainer content
	 * with a new PicasaUserFragment linked back to this fragment.
	 */
	public void startAuthFlow() {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) return;
		Intent it = getActivity().getIntent();
		it.putExtra("method", "get");
		if (authenticated) {
			it.putExtra("isAuthenticated", true);
		} else {
			it.putExtra("isAuthenticated", false);
		}
		PicasaUserFragment frag = new PicasaUserFragment();
		frag.setPicasaFragment(this);

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.webviewcontainer, frag,
				"picasa_user_fragment_tag");
		
		transaction.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		webView.removeAllViews();
		webView = null;
		rootView = null;
		System.gc();
	}

	public void showResults() {
		flipper.setDisplayedChild(1);
	}

	/**
	 * Shows the authorized label only when both the token and its secret are stored in the
	 * PicasaPref preferences; otherwise it shows the anonymous label. It needs rootView and
	 * activity, so onCreateView calls it after setting both.
	 */
	public void updateTitle() {
		String status = activity.getString(R.string.opt_options_anonymous);
		SharedPreferences pref = getActivity().getSharedPreferences("PicasaPref",Context.MODE_PRIVATE);
		String token = pref.getString("credentialsToken", null);
		String secret = pref.getString("credentialsTokenSecret", null);
		if (token != null && secret != null) {
			status = activity.getString(R.string.opt_options_authorized);
		}
		TextView text = (TextView) rootView.findViewById(2131493216);
		text.setText(status);
	}
}
