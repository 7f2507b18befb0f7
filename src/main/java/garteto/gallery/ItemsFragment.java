/*
 * Hosts a horizontal gallery strip above a WebView that loads bundled HTML pages, with a JsBridge
 * exposed to page scripts as "obj". The viewMode field picks what the strip shows: home categories
 * ("All", then market promo tags, then the ImageTags defaults), the user's tags loaded by
 * LoadCategoriesThread, or six search types. Small listener, thread and runnable classes keep a
 * back-reference to the fragment and call its package-private methods and fields, and view changes
 * are posted through activity.runOnUiThread. While the busy flag is set, selectCategory, selectTag
 * and reloadView do nothing; onItemsLoaded clears it.
 */
package garteto.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.ArrayList;

import com.taldetor.android.Logger;
import com.taldetor.android.R;

import garteto.config.ImageTags;
import garteto.util.AppConfig;
import garteto.util.DialogUtils;
import garteto.util.FileSaver;
import garteto.util.FragmentActionsListener;
import garteto.util.ToastUtils;
import garteto.request.FollowListManager;
import garteto.request.SessionManager;
import garteto.request.UserRefreshTask;
import garteto.sharing.SharingHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemsFragment extends Fragment implements ImageTags {

	/**
	 * Prefix for Logger.debug messages from this fragment.
	 */
	public static final String TAG = ItemsFragment.class.getSimpleName() + " - ";
	View rootView = null;
	Activity activity = null;
	WebView webView = null;
	Gallery gallery = null;

	/**
	 * Read from the host intent. When true, the saved title is hidden and the sort button shown,
	 * registered users get items loaded in onCreateView, and reloadCurrent never reloads.
	 */
	boolean fromPicsin = false;
	String lastQuery = "";
	/**
	 * Replaced with an empty array by resetItems whenever a category, sort order or page restarts.
	 */
	JSONArray items = new JSONArray();

	/**
	 * Bounds of the promo tags inside tagList. With promo tags "x,y", start is 1 (after "All") and
	 * end is 3, the index of the first default tag. Without a promo string, start stays -1 and end
	 * becomes 1.
	 */
	int promoTagsEnd = -1;
	int promoTagsStart = -1;
	String[] promoTags = new String[0];
	/**
	 * Labels of the home strip, rebuilt in onCreateView and shared with tagAdapter.
	 */
	ArrayList tagList = new ArrayList();
	/**
	 * While null, loadSearchResults fetches the follow list with a progress dialog; refreshSearch
	 * sets it back to null to force a new fetch.
	 */
	ArrayList followedUsers;

	// Adapters
	TagAdapter tagAdapter = null;
	/**
	 * Adapter of the search-type strip. showSearchTypes rebuilds it each time and carries over its
	 * selected index.
	 */
	TagAdapter sortAdapter = null;
	CategoryAdapter categoryAdapter;

	/**
	 * Search field sent with a query; setSearchType maps strip positions 0 to 5 onto these values.
	 */
	String searchType = "pics";
	String searchText = "";
	/**
	 * Either "stat_rates" (popular) or "published_at" (recent); updateTabColors highlights the
	 * matching tab from it.
	 */
	String sortOrder = "stat_rates";
	boolean hasMore = false;
	boolean isLastPage = false;
	boolean loadMore = false;

	boolean resetPending = false;
	private boolean directSearch = false;
	String sortMode = "popular";

	Intent intent = null;
	/**
	 * Index in the home strip; 0 is "All", which resets to the default page instead of showing a
	 * category.
	 */
	int selectedPosition = 0;
	String defaultRating = "5";

	/**
	 * Columns, spacing and itemWidth start at these defaults and are recomputed from the screen
	 * width in computeLayoutMetrics.
	 */
	private int columns = 3;
	private double spacing = 3.1;
	double itemWidth = 60;
	private final int initialMode = 0;

	/**
	 * Task built with a SignInResultListener bound to this fragment.
	 */
	UserRefreshTask loader = new UserRefreshTask(new SignInResultListener(this));
	SharedPreferences prefs;

	/**
	 * Paging position; a new category, sort order or search type sets it back to 0.
	 */
	int pageIndex = 0;
	int offset = 0;
	boolean busy = false;

	// mode
	private final int modeHome = 0;
	/**
	 * Values for viewMode. As compile-time constants they can serve as the switch labels in
	 * reloadCurrent and reloadView.
	 */
	private final int modeTags = 1;
	private final int modeSearch = 2;
	private final int modePlace = 3;
	private final int modeCity = 4;
	private final int modeUser = 5;
	/**
	 * Current strip mode; fetchItems sets it to 0, the home mode.
	 */
	int viewMode = 0;

	boolean fromViewer = false;

	/**
	 * Index in the tag strip; 0 shows the reset tag page instead of a filtered one.
	 */
	int tagPosition = 0;
	String tagFilter = "All";
	/**
	 * While null, showTags starts a category load; once set, setupGallery reuses it. noTags makes
	 * setupGallery install an empty strip instead.
	 */
	ArrayList cachedTags = null;
	boolean noTags = false;

	/** Set by the pages: the base of the item URLs they report. */
	String baseUrl = "";
	/** Items are web images, handed to the host as URLs. */
	boolean fullSize = true;
	/** The user whose photos the tag page lists; null lists the session user's. */
	Integer searchUserId = null;
	String searchTag = null;

	// URL's
	private final String itemsUrl = "file:///android_asset/html/items_fragment.html";
	/**
	 * Pages bundled in the app's assets; the WebView loads them with caching turned off.
	 */
	private final String itemsByTagUrl = "file:///android_asset/html/items_by_tag_fragment.html";
	private final String searchUrl = "file:///android_asset/html/search_items.html";

	// views
	private View loadingView;
	FragmentActionsListener listener;
	/**
	 * Cleared together with searchType in resetSearchState.
	 */
	Integer pendingType;
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();

		// Each flag keeps its field default when the host intent lacks the extra.
		intent = activity.getIntent();

		if (intent.hasExtra("fromPicsin")) {
			fromPicsin = intent.getBooleanExtra("fromPicsin", false);
		}

		if (intent.hasExtra("fromViewer")) {
			fromViewer = intent.getBooleanExtra("fromViewer", false);
		}

		if (intent.hasExtra("directSearch")) {
			directSearch = intent.getBooleanExtra("directSearch", false);
		}

		if (intent.hasExtra("searchText")) {
			searchText = intent.getStringExtra("searchText");
		}

		// Preferences are opened on a background thread; getPrefs opens the same file itself if
		// prefs is still null, so whichever runs first fills the field.
		new PrefsLoaderThread(this).start();
		setHasOptionsMenu(true);
		resetItems();
		// Needs the activity's window manager, so it must run after activity is set.
		computeLayoutMetrics();
	}

	final void resetSearchState() {
		searchType = "pics";
		pendingType = null;

		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
	}

	private void resetItems() {
		items = null;
		items = new JSONArray();
	}

	/**
	 * Returns the SharedPreferences objects for this app.
	 * 
	 * @return Single SharedPreferences instance
	 */
	final SharedPreferences getPrefs() {
		// The file name is "sinPref_" plus the short app name, the same name PrefsLoaderThread
		// uses, so both paths yield the same preferences; mode 0 is MODE_PRIVATE.
		if (prefs == null) {
			prefs = activity.getSharedPreferences("sinPref_" + activity.getString(AppConfig.getStringId(activity.getApplicationContext(), "app_name_short")), 0);
		}

		return prefs;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// If the first inflation throws, memory is collected and inflation retried once; a second
		// failure propagates out of onCreateView.
		try {
			// Inflate the layout for this fragment
			rootView = inflater.inflate(R.layout.tmpl_search, container, false);
		} catch (Exception e) {
			System.gc();
			rootView = inflater.inflate(R.layout.tmpl_search, container, false);
		}

		FileSaver.checkSpace(activity.getApplicationContext(), 10L);
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(getString(R.string.str_loading));

		FileSaver.checkSpace(activity.getApplicationContext(), 10L);
		WebViewDatabase.getInstance(activity.getApplicationContext());

		try {
			// fromPicsin swaps the saved title for the sort button. The check at the end of this
			// method depends on the sort button's visibility.
			rootView.findViewById(R.id.saved_title).setVisibility(fromPicsin ? View.GONE : View.VISIBLE);
			rootView.findViewById(R.id.menu_sort_button).setVisibility(fromPicsin ? View.VISIBLE : View.GONE);

			// Registered users see the popular label, others the default-tags label;
			// onLoginStateChanged keeps this label in step later.
			if (SessionManager.getInstance().getUser().isRegistered())
				((TextView) rootView.findViewById(R.id.menu_select_button)).setText(activity.getString(R.string.popular));
			else
				((TextView) rootView.findViewById(R.id.menu_select_button)).setText(activity.getString(R.string.default_tags));

			View saved_title = rootView.findViewById(R.id.saved_title);
			saved_title.setOnClickListener(new PublishedSortListener(this));

			View popular_button = rootView.findViewById(R.id.popular_button);
			popular_button.setOnClickListener(new PopularSortListener(this));

			loadingView = rootView.findViewById(R.id.filter_toolbar_bg);

			// show the search type selection
			View showSortMenuButton = rootView.findViewById(R.id.filter_dialog_button);
			showSortMenuButton.setOnClickListener(new SortButtonListener(this));

			// Search Submit trigger
			View SearchLabel = rootView.findViewById(R.id.search_button);
			SearchLabel.setOnClickListener(new SearchButtonListener(this));

			View tags = rootView.findViewById(R.id.menu_sort_button);
			tags.setOnClickListener(new TagsButtonListener(this));

			if (!fromPicsin) {
				// Outside fromPicsin, the popular tab starts out highlighted, matching the default
				// sortOrder "stat_rates".
				rootView.findViewById(R.id.popular_bg).setBackgroundColor(Color.parseColor("#77000000"));
				rootView.findViewById(R.id.recent_bg).setBackgroundColor(0);
			}

			// create webView
			webView = (WebView) rootView.findViewById(R.id.webView1);
			// JavaScript is enabled so the bundled pages can call the bridge. Clearing history,
			// form data and cache and setting LOAD_NO_CACHE makes each loadUrl fetch the pages
			// afresh.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.addJavascriptInterface(new JsBridge(this), "obj");

			webView.setClickable(true);
			webView.setInitialScale(100);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.clearHistory();
			webView.clearFormData();
			webView.clearCache(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

			// create gallery
			gallery = (Gallery) rootView.findViewById(R.id.gallery1);

			// Add "All" as the first item for browsing
			tagList.clear();
			// The list is cleared first so a recreated view does not stack a second copy of the
			// tags. "All" must be at index 0, where selectCategory treats position 0 as the reset
			// case.
			tagList.add("All");

			JSONObject appConfig = SessionManager.getInstance().getAppExt().getExtras();
			// Promo tags come from the app extras under the target market key, read from the
			// session properties with "google" as the default.
			String targetMarket = SessionManager.getInstance().getProperties().getProperty("targetMarket", "google");

			String promoTagsStr = null;

			if (appConfig.has(targetMarket)) {
				JSONObject marketConfig = appConfig.optJSONObject(targetMarket);
				promoTagsStr = marketConfig.optString("gallery_promo_tags", null);
			}

			if (promoTagsStr != null) {
				// A comma list such as "x,y" gives tagList ["All", "x", "y", ...defaults],
				// promoTagsStart 1 and, after the loop, promoTagsEnd 3.
				promoTags = promoTagsStr.split(",");

				if (promoTags.length > 0) {
					promoTagsStart = tagList.size();

					for (int i = 0; i < promoTags.length; i++)
						tagList.add(promoTags[i]);
				}
			}

			// Set even without promo tags; it then equals 1, the index of the first default tag.
			promoTagsEnd = tagList.size();

			// Add in the default tags
			for (int i = 0; i < flickrTags.length; i++)
				tagList.add(flickrTags[i]);

			// Installs the home strip; it sets viewMode to modeHome and wires the strip's click
			// handlers.
			setupPopularGallery();
		} catch (RuntimeException e) {
			// Any setup failure is only printed, so the view may be returned partly wired.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The sort button is VISIBLE only when fromPicsin showed it. Only registered users load
		// items here.
		if ((SessionManager.getInstance().getUser().isRegistered()) && (rootView.findViewById(R.id.menu_sort_button).getVisibility() == View.VISIBLE)) {
			loadItems(false);
		}

		((FragmentActionsListener) activity).onContentChanged();

		if (fromViewer) {
			// Coming back from the viewer reloads whatever the current mode shows.
			reloadView();
		}

		final Intent currentIntent = activity.getIntent();
		boolean openUserPhotos = currentIntent.getBooleanExtra("openUserPhotos", false);

		if (openUserPhotos) {
			// Highlights the tags tab on the UI thread, then opens the tags view on a separate
			// thread; that thread resets the extra so later view creations skip this.
			activity.runOnUiThread(new TabColorsRunnable(this));
			new UserPhotosThread(this).start();
		}

		return rootView;
	}

	/**
	 * gets the titles from the resource bundle and shows the selection menu
	 */
	final void showSearchTypes() {

		// The progress dialog is dismissed here only when there is no query; otherwise the search
		// path is left to handle it.
		DialogUtils.showDialog(activity, progressDialog);
		viewMode = modeSearch;

		rootView.findViewById(R.id.popular_bg).setBackgroundColor(0);
		rootView.findViewById(R.id.recent_bg).setBackgroundColor(0);
		rootView.findViewById(R.id.menu_select_button).setBackgroundColor(0);
		rootView.findViewById(R.id.filter_button_bg).setBackgroundColor(Color.parseColor("#77000000"));

		loadingView.setVisibility(View.VISIBLE);
		ArrayList localProperties = new ArrayList();

		// The order of these labels must match the positions that setSearchType maps: 0 pics, 1
		// tags, 2 title and description, 3 place, 4 city, 5 username.
		localProperties.add(0, getString(R.string.search_vq));
		localProperties.add(1, getString(R.string.search_tags));
		localProperties.add(2, getString(R.string.search_by_title));
		localProperties.add(3, getString(R.string.search_by_place));
		localProperties.add(4, getString(R.string.search_by_city));
		localProperties.add(5, getString(R.string.search_by_user));

		// Keeps the previous selection across the rebuild; -1 means nothing is selected on the
		// first build.
		int selected = -1;

		if (sortAdapter != null)
			selected = sortAdapter.selected;

		sortAdapter = new TagAdapter(this, activity, 0, selected, localProperties);
		gallery.setAdapter(null);
		gallery.setAdapter(sortAdapter);

		gallery.setClickable(true);
		gallery.setSpacing(15);
		gallery.setOnItemClickListener(new ItemClickListener(this));

		if ((searchText != null) && (!searchText.equals(""))) {
			// A direct search from the intent fills the box and preselects position 4, city, once;
			// clearing the flag stops it repeating on later calls.
			if (directSearch) {
				((EditText) rootView.findViewById(R.id.search_text)).setText(searchText);

				sortAdapter.selected = 4;
				gallery.setSelection(4);
				directSearch = false;
			}

			submitSearch();
		} else {
			webView.clearView();
			webView.loadUrl("about:blank");
			DialogUtils.dismissDialog(activity, progressDialog);
		}
	}

	private void loadItems(boolean isChangeTag) {
		LoadCategoriesThread loader = new LoadCategoriesThread(this, isChangeTag);
		loader.start();
	}

	private boolean checkLoggedIn() {
		// Returns true only for a registered user whose username does not start with "player_" and
		// whose prefs have terms_agreed. Otherwise it starts the name edit or terms screen
		// (request 1004) or the login screen (request 1003) and returns false.
		if (SessionManager.getInstance().getUser().isRegistered()) {
			if (SessionManager.getInstance().getUser().getUsername().startsWith("player_")) {
				Logger.debug(TAG, "User Login name is invalid!");
				SharingHelper.startUserLoginNameEdit(activity.getIntent(), activity, Integer.valueOf(1004));
				return false;
			} else if (!SessionManager.getInstance().getAppUser().getUserPrefs().optBoolean("terms_agreed")) {
				Logger.debug(TAG, "User Login name is invalid!");
				SharingHelper.startTermsOfService(activity.getIntent(), activity, Integer.valueOf(1004));
				return false;
			}
		} else {
			Logger.debug(TAG, "User is not registered!");
			SharingHelper.startLogin(activity.getIntent(), activity, Integer.valueOf(1003), activity.getClass().getName());
			return false;
		}

		return true;
	}

	public void showTags() {

		// Does nothing unless checkLoggedIn passes, and that check may itself launch a login or
		// terms screen.
		if (checkLoggedIn()) {
			((TextView) rootView.findViewById(R.id.menu_select_button)).setText(activity.getString(R.string.popular));
			viewMode = modeTags;

			if (gallery == null) {
				gallery = (Gallery) rootView.findViewById(R.id.gallery1);
			}

			// The first visit loads categories on a background thread, which then sets up the
			// strip; later visits reuse cachedTags right away.
			if (cachedTags == null) {
				// Fetch tags and create the tag list view
				loadItems(true);
			} else {
				setupGallery();
			}

			webView.loadUrl(itemsByTagUrl);
			gallery.setSelection(tagPosition, true);
		}
	}

	final void setupGallery() {
		if (noTags) {
			// With no tags, an empty adapter replaces the strip and no click handlers are
			// attached.
			categoryAdapter = new CategoryAdapter(this, activity, 0, new ArrayList());
			gallery.setAdapter(categoryAdapter);
			webView.loadUrl(itemsByTagUrl);
		} else {
			if (categoryAdapter == null) {
				// Built only once, so later calls keep the first cachedTags list even if the field
				// is replaced.
				categoryAdapter = new CategoryAdapter(this, activity, 0, cachedTags);
			}

			gallery.setAdapter(null);
			gallery.setAdapter(categoryAdapter);

			gallery.setClickable(true);
			gallery.setSpacing(10);
			gallery.setSelection(tagPosition, true);

			gallery.setOnItemClickListener(new CategoryClickListener(this));
			rootView.findViewById(R.id.loadPrevious).setOnClickListener(new NextItemClickListener(this));
			rootView.findViewById(R.id.loadNext).setOnClickListener(new TagPreviousClickListener(this));
		}
	}

	final void submitSearch() {

		viewMode = modeSearch;
		FileSaver.checkSpace(activity.getApplicationContext(), 10L);

		try {
			// Hides the keyboard. Any exception, such as a null current focus, is ignored so that
			// the search still runs.
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}

		search(((EditText) rootView.findViewById(R.id.search_text)).getText()
				.toString());
	}

	@Override
	public void onLowMemory() {
		try {
			// Calls WebView.freeMemory through reflection; if the method is missing or fails, the
			// error is ignored.
			Class class1 = Class.forName("android.webkit.WebView");
			java.lang.reflect.Method method = class1.getMethod("freeMemory",
					new Class[0]);
			method.invoke(webView, new Object[0]);
		} catch (Exception e) {
		}

		super.onLowMemory();
	}

	/**
	 * retrieves most recent images
	 */
	public void showRecent() {
		FileSaver.checkSpace(activity.getApplicationContext(), 10L);
		sortOrder = "published_at";
		pageIndex = 0;
		// Traced with promoTagsStart 1 and promoTagsEnd 3: position 0 gives false and position 2
		// gives true. Without promo tags, start is -1, so every position gives true.
		hasMore = (selectedPosition >= promoTagsEnd) || (selectedPosition >= promoTagsStart);
		sortMode = "recent";
		resetItems();

		// "All" posts the default recent page; any other position reloads that category with the
		// new sortOrder.
		if (selectedPosition == 0)
			activity.runOnUiThread(new ShowRecentRunnable(this));
		else
			selectCategory(selectedPosition);
	}

	/**
	 * retrieves popular images
	 */
	public void showPopular() {
		FileSaver.checkSpace(activity.getApplicationContext(), 10L);
		sortOrder = "stat_rates";
		pageIndex = 0;
		hasMore = (selectedPosition >= promoTagsEnd) || (selectedPosition >= promoTagsStart);
		sortMode = "popular";
		resetItems();

		// As in showRecent, "All" posts the default page and other positions go through
		// selectCategory.
		if (selectedPosition == 0)
			activity.runOnUiThread(new ShowPopularRunnable(this));
		else
			selectCategory(selectedPosition);
	}

	/**
	 * gets the current display metrics and uses them to calculate the number of
	 * columns as well as the image size
	 */
	private void computeLayoutMetrics() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Traced: width 720 gives 720/120 = 6 columns and spacing 13.1, so itemWidth is 706.9/6 ≈
		// 117.8. Width 480 keeps 3 columns, so itemWidth is 466.9/3 ≈ 155.6. Widths of 320 or less
		// keep spacing 3.1.
		int width = displayMetrics.widthPixels;

		if (width > 500)
			columns = width / 120;

		if (width > 320)
			spacing = 3.1;
		if (width > 450)
			spacing = 13.1;

		itemWidth = (width - spacing) / columns;
	}

	final void setupPopularGallery() {
		viewMode = modeHome;

		// Created once with the current selectedPosition; later calls reinstall the same adapter.
		if (tagAdapter == null)
			tagAdapter = new TagAdapter(this, activity, 0, selectedPosition, tagList);

		gallery.setAdapter(null);
		gallery.setAdapter(tagAdapter);

		gallery.setClickable(true);
		gallery.setSpacing(10);
		gallery.setOnItemClickListener(new HomeItemClickListener(this));
		rootView.findViewById(R.id.loadPrevious)
				.setOnClickListener(new HomeNextClickListener(this));
		rootView.findViewById(R.id.loadNext).setOnClickListener(
				new HomePreviousClickListener(this));
	}

	public void updateTabColors() {
		// Highlights the tab that matches sortOrder and always clears the filter background.
		if (sortOrder == "stat_rates") {
			rootView.findViewById(R.id.popular_bg).setBackgroundColor(
					Color.parseColor("#77000000"));
			rootView.findViewById(R.id.recent_bg)
					.setBackgroundColor(0);
			rootView.findViewById(R.id.menu_select_button)
					.setBackgroundColor(0);
		} else if (sortOrder == "published_at") {
			rootView.findViewById(R.id.popular_bg).setBackgroundColor(0);
			rootView.findViewById(R.id.recent_bg).setBackgroundColor(
					Color.parseColor("#77000000"));
		}

		rootView.findViewById(R.id.filter_button_bg)
				.setBackgroundColor(0);
	}

	public void reloadCurrent(boolean reload) {

		// If recent photos are turned off in the preferences (default on), or the fragment came
		// from fromPicsin, the saved title is hidden and the sort order is forced to popular.
		if (getPrefs().getBoolean("enable_recent_photos_key", true)
				&& !fromPicsin) {
			rootView.findViewById(R.id.saved_title).setVisibility(
					View.VISIBLE);
		} else {
			rootView.findViewById(R.id.saved_title).setVisibility(
					View.GONE);
			sortOrder = "stat_rates";
		}
		// Only the home and tags modes are reloaded; search mode is left as it is.
		if (reload && !fromPicsin) {
			switch (viewMode) {
			case modeHome:
				selectCategory(selectedPosition);
				break;
			case modeTags:
				selectTag(tagPosition);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * validates and submits the search query
	 *
	 * @param query
	 */
	private void search(String query) {

		// An empty query only shows a toast. Otherwise the query is stored in searchText and
		// SearchRunnable is posted to the UI thread.
		if (query.equals(""))
			ToastUtils.showToast(activity, getString(R.string.enter_query));
		else {
			searchText = query;
			activity.runOnUiThread(new SearchRunnable(this));
		}
	}

	void loadSearchResults() {
		FollowListManager loader = new FollowListManager(
				new SearchUserCallback(this));

		// The first call fetches results with a progress dialog; later calls only reload the
		// search page in search mode. refreshSearch clears followedUsers to force a new fetch.
		if (followedUsers == null) {
			DialogUtils.showDialog(activity, progressDialog);
			loader.follow(SessionManager.getInstance().getUser());
		} else if (viewMode == modeSearch) {
			offset = 0;
			webView.loadUrl(searchUrl);
		}
	}

	void setSearchType(int position) {
		// The username search goes through loadSearchResults, which may fetch the follow list
		// first; every other type resets offset and loads the search page directly. A position
		// outside 0 to 5 keeps the previous type.
		if (position == 5) {
			viewMode = modeSearch;
			searchType = "username";
			loadSearchResults();
		} else {
			switch (position) {
			case 0:
				searchType = "pics";
				break;
			case 1:
				searchType = "tags";
				break;
			case 2:
				searchType = "title,desc";
				break;
			case 3:
				searchType = "place";
				break;
			case 4:
				searchType = "city";
				break;
			default:
				break;
			}

			offset = 0;
			webView.loadUrl(searchUrl);
		}
	}

	void selectCategory(int position) {

		// Ignored while busy. Otherwise the strip highlight follows the new position before paging
		// restarts.
		if (!busy) {
			if (selectedPosition != position) {
				selectedPosition = position;
				tagAdapter.setSelected(selectedPosition);
			}

			pageIndex = 0;
			hasMore = (position >= promoTagsEnd) || (selectedPosition >= promoTagsStart);
			FileSaver.checkSpace(activity.getApplicationContext(), 10L);
			resetItems();

			// For "All" the default page is restored; for any other entry, sortMode takes the
			// label at that position in the gallery's current adapter.
			if (selectedPosition == 0)
				activity.runOnUiThread(new ResetCategoryPageRunnable(this));
			else {
				sortMode = (String) gallery.getItemAtPosition(position);
				resetPending = false;
				activity.runOnUiThread(new ShowCategoryPageRunnable(this));
			}
		}
	}

	void selectTag(int position) {
		// Ignored while busy. Position 0 shows the reset tag page; any other position stores the
		// tapped tag's label in tagFilter before loading the filtered page.
		if (!busy) {
			if (tagPosition != position)
				tagPosition = position;

			FileSaver.checkSpace(activity.getApplicationContext(), 10L);

			if (tagPosition == 0)
				activity.runOnUiThread(new ResetTagPageRunnable(this));
			else {
				tagFilter = (String) gallery.getItemAtPosition(position);
				activity.runOnUiThread(new ShowTagPageRunnable(this));
			}
		}
	}

	public void reloadView() {
		if (!busy) {
			// activity may still be null if this runs before onCreate, so it is fetched again, and
			// nothing happens if it is still missing.
			if (activity == null)
				activity = getActivity();

			if (activity != null) {
				// A pending direct search takes precedence over the current mode.
				if (directSearch) {
					showSearchTypes();
				} else {
					switch (viewMode) {
					case modeHome:
						activity.runOnUiThread(new ResetItemsRunnable(this));
						break;
					case modeTags:
						// Reloading the tags mode returns to the first tag and avoids passing a
						// null filter.
						tagPosition = 0;

						if (tagFilter == null)
							tagFilter = "";

						activity.runOnUiThread(new LoadTagPageRunnable(this));
						break;
					case modeSearch:
						activity.runOnUiThread(new LoadSearchPageRunnable(this));
						break;
					default:
						break;
					}
				}
			}
		}
	}

	private void confirmClear() {
		// Asks for confirmation before logging out; the yes and no buttons go to
		// LogoutDialogListener and CancelDialogListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.logout_query).setCancelable(true)
				.setPositiveButton(R.string.yes, new LogoutDialogListener(this))
				.setNegativeButton(R.string.no, new CancelDialogListener(this));

		AlertDialog localAlertDialog = builder.create();
		localAlertDialog.show();
	}

	public void onLoginStateChanged() {
		// The select-button label follows the login state. In tags mode, a login shows the tag
		// results and a logout falls back to fetching items with the current sort order.
		if (SessionManager.getInstance().getUser().isRegistered()) {

			((TextView) rootView.findViewById(R.id.menu_select_button)).setText(activity
					.getString(R.string.popular));

			if (viewMode == modeTags)
				showTagResults();
		} else {

			((TextView) rootView.findViewById(R.id.menu_select_button)).setText(activity
					.getString(R.string.default_tags));

			if (viewMode == modeTags)
				fetchItems(sortOrder);
		}
	}

	/** The tags button's view: the user's tag strip. */
	void refreshStyles() {
		showTags();
	}

	/** The host's loading has finished. */
	public void onItemsLoaded() {
		// Clears the flag that makes selectCategory, selectTag and reloadView return early.
		busy = false;
	}

	/** Safe content is read from the preferences on each request, so what is shown is reloaded. */
	public void setSafeContent(boolean showSafeContent) {
		if (rootView != null)
			reloadCurrent(true);
	}

	/** Back from the followings screen: the content preferences may have changed. */
	public void onPreferencesChanged() {
		reloadCurrent(true);
	}

	/** Back from a profile opened from the search: the followings may have changed. */
	public void onSearchCategoryChanged() {
		if (viewMode == modeSearch)
			refreshSearch();
	}

	public void refreshSearch() {
		followedUsers = null;
		loadSearchResults();
	}

	void fetchItems(String dispMode) {
		// 0 is modeHome, so any fetch switches the fragment back to the home view.
		viewMode = 0;

		DialogUtils.showDialog(activity, progressDialog);

		activity.runOnUiThread(new ShowLoadingRunnable(this));
		new ItemsLoaderThread(this, dispMode).start();
	}

	final void showTagResults() {
		viewMode = modeTags;

		DialogUtils.showDialog(activity, progressDialog);
		activity.runOnUiThread(new StyleViewsRunnable(this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails early with a ClassCastException if the host does not implement
			// FragmentActionsListener.
			listener = (FragmentActionsListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnImageSelectedListener");
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared before items are added, so repeated prepares do not add the items
		// twice.
		menu.clear();
		addMenuItems(menu);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		addMenuItems(menu);
	}

	/**
	 * Adds the menu items depending on whether the fragment was opened from the viewer.
	 *
	 * @param menu
	 */
	private void addMenuItems(Menu menu) {
		// Item ids 0 to 4 are the cases handled in onOptionsItemSelected. Opened from the viewer,
		// only logout is offered, and only to a registered user.
		if (fromViewer) {
			if ((SessionManager.getInstance().getUser() != null) && (SessionManager.getInstance().getUser().isRegistered()))
				menu.add(0, 0, 0, getResources().getString(R.string.menu_logout));
		} else {
			// Going home
			MenuItem locMenuItem = menu.add(0, 1, 0, getResources().getString(R.string.loadMyFollowings));
			locMenuItem.setIcon(R.drawable.action_home);

			MenuItem accountItem = menu.add(1, 4, 0, getResources().getString(R.string.menu_account));
			accountItem.setIcon(android.R.drawable.ic_menu_manage);
			menu.add(1, 2, 0, getResources().getString(R.string.loadMyTerms)).setIcon(R.drawable.action_settings);
			menu.add(1, 3, 0, getResources().getString(R.string.loadMyPrivacy)).setIcon(R.drawable.action_globe);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every id, including ids not handled here. Profile and settings results
		// come back with request codes 1005 and 1000.
		switch (item.getItemId()) {
		case 0:
			// Log out

			confirmClear();
			break;
		case 1:
			// Go to user home
			SharingHelper.openUserProfile(activity, Integer.valueOf(1005), false);
			break;
		case 2:
			// Terms
			SharingHelper.openTerms(activity);
			break;
		case 3:
			SharingHelper.openPrivacy(activity);
			break;
		case 4:
			// Settings
			Intent settingsIntent = new Intent();
			settingsIntent.setClassName(activity.getPackageName(),
					"com.taldetor.android.preference.ContentPreferencesActivity");
			activity.startActivityForResult(settingsIntent, 1000);
			break;
		}

		return true;
	}
}
