/*
 * Shows one album's photos as a grid of thumbnails in a web view. On activity creation it reads
 * the app id, album id and the optional name, photo count and friend image from the intent,
 * restores the Facebook session and requests the album's photos. AlbumPhotosCallback stores the
 * result in photos and calls buildPhotosHtml, which posts AlbumHtmlRunnable to fill the views.
 * Tapping a thumbnail calls the PhotoActionHandler on the album web view with the photo's index,
 * and package-private fields are shared with these helper classes.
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

import garteto.util.FragmentActionsListener;
import garteto.util.NetworkUtils;
import garteto.config.HtmlStyles;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoAlbumFragment extends Fragment {

	public static final String TAG = PhotoAlbumFragment.class.getSimpleName() + " - ";
	private FacebookSession session = null;
	private FacebookRequest requestHelper = null;
	/**
	 * Photos of the last response; each entry's index is the one passed by its thumbnail's click
	 * handler.
	 */
	JSONArray photos = new JSONArray();
	private String albumId = null;
	String albumName = null;
	private int photosCount = 0;
	String friendImageUrl = null;
	View rootView = null;
	WebView albumWebView = null;
	TextView titleView = null;
	WebView friendWebView = null; 
	private float thumbSize = 0;
	private String appId = null;
	FragmentActionsListener listener = null;
	Activity activity = null;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement FragmentActionsListener; otherwise attaching fails with a
			// message naming the activity.
			listener = (FragmentActionsListener) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FragmentActionsListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug(TAG, new Object[] { "************** onCreate ***********" });
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.facebooktab_albums, container, false);
		rootView.findViewById(R.id.rImage).setVisibility(View.VISIBLE);
		titleView = (TextView) rootView.findViewById(R.id.subtitle);
		friendWebView = (WebView) rootView.findViewById(R.id.friendMain);
		albumWebView = (WebView) rootView.findViewById(R.id.grid);
		FacebookUiUtils.setupWebView(albumWebView);
		// Exposed to the album page as "obj"; thumbnails call obj.myAction(index)
		albumWebView.addJavascriptInterface(new PhotoActionHandler(PhotoAlbumFragment.this), "obj");
		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity is stored first because readIntentExtras and the session restore both use
		// it, and appId has to be read before the session is created.
		activity = getActivity();
		readIntentExtras();
		thumbSize = FacebookUiUtils.getThumbnailSize(activity);
		session = new FacebookSession(appId);
		requestHelper = new FacebookRequest(session);
		SessionStore.restore(session, activity);
		boolean hasNetworkConnection = NetworkUtils.isNetworkAvailable(activity);
		// Without a network the host is asked to show its error, but the request below is still
		// made.
		if (!hasNetworkConnection) {
			try {
				if (listener != null) {
					listener.showError();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		loadAlbumPhotos(albumId);
		activity.runOnUiThread(new ShowFriendLayoutRunnable(PhotoAlbumFragment.this)); 
	}

	public void loadAlbumPhotos(String albumId) {
		try {
			if (listener != null) {
				listener.showProgressDialog("", getString(R.string.loading_status), true);
			}
		} catch (final ClassCastException e) {
			e.printStackTrace();
		}
		final Bundle bundle = new Bundle();
		String limit = null;
		// The limit is the known photo count when it is between 1 and 149, otherwise 150. A count
		// of 40 asks for 40, while 0 (no extra) or 300 asks for 150.
		if (photosCount > 0 && photosCount < 150) {
			limit = photosCount + "";
		} else {
			limit = "150";
		}
		bundle.putString("limit", limit);
		requestHelper.request(albumId + "/photos", bundle, new AlbumPhotosCallback(PhotoAlbumFragment.this));
	}

	final void buildPhotosHtml() {
		StringBuilder photosHtml = new StringBuilder("<html><head>" + HtmlStyles.STYLES
				+ "</head><body style = \"padding:0px; background-color: #000;\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"1\" topmargin=\"0\">");
		JSONObject picture = null;
		String src = null;
		// Float concatenation keeps a decimal, so a thumbSize of 120 gives "120.0px".
		String imgWidth = thumbSize + "px";
		String imgHeight = thumbSize + "px";

		String imgTag = null;
		int itemCount = photos.length();
		for (int q = 0; q < itemCount; q++) {
			try {
				picture = photos.getJSONObject(q);
				src = picture.getString("picture");
				src = src.replace("_s", "_a").replace("https://", "http://");
				// Each cell is a clickable div with the picture as its CSS background. The URL
				// passes through cssUrlValue before going inside url('...'), and q ties the click
				// to the photo's position in photos.
				imgTag = "<div style=\"width:" + imgWidth + ";height:" + imgHeight
						+ ";float:left;background-color:#000;background-repeat:no-repeat;background-position:center center;border-right:solid 1px #000;border-bottom:solid 1px #000;"
						+ "background-image:url('" + cssUrlValue(src) + "');\""
						+ " onclick=\"obj.myAction(" + q + ")\""
						+ "></div>";
				photosHtml.append(imgTag);
			} catch (final IndexOutOfBoundsException e) {
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		photosHtml.append("</body></html>");
		// The HTML is only posted when an activity is known; otherwise the built page is dropped.
		if (activity != null) {
			activity.runOnUiThread(new AlbumHtmlRunnable(PhotoAlbumFragment.this, photosHtml));
		}
	}

	/**
	 * Makes a URL fit inside a quoted CSS url(). Letters, digits and the listed punctuation are
	 * kept, and any other character becomes a CSS hex escape followed by a space. The result is
	 * then HTML-encoded for the style attribute, so a quote ' becomes "\27 " and a space becomes
	 * "\20 ".
	 */
	private static String cssUrlValue(String url) {
		final StringBuilder out = new StringBuilder(url.length());
		for (int k = 0; k < url.length(); k++) {
			final char c = url.charAt(k);
			if (Character.isLetterOrDigit(c) || "/:.?=&_-~,;+%#@!$*".indexOf(c) >= 0) {
				out.append(c);
			} else {
				out.append('\\').append(Integer.toHexString(c)).append(' ');
			}
		}
		return TextUtils.htmlEncode(out.toString());
	}

	private void readIntentExtras() {
		Intent i = activity.getIntent();
		// The app id and album id are required; without either the fragment stops with an
		// IllegalStateException.
		if (i.hasExtra("fbAppId")) {
			appId = i.getStringExtra("fbAppId");
			Logger.debug(TAG, new Object[] { "onCreate() - fbAppId: " + appId });
		} else {
			throw new IllegalStateException();
		}

		if (i.hasExtra("fbFriendAlbumId")) {
			albumId = i.getStringExtra("fbFriendAlbumId");
			Logger.debug(TAG, new Object[] { "onCreate() - albumId: " + albumId });
		} else {
			throw new IllegalStateException();
		}

		if (i.hasExtra("fbFriendAlbumName")) {
			albumName = i.getStringExtra("fbFriendAlbumName");
			Logger.debug(TAG, new Object[] { "onCreate() - albumName: " + albumName });
		} else {
			// A missing album name is only printed as a stack trace, leaving albumName null.
			try {
				throw new IllegalStateException();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Photo count and friend image URL are optional and keep their defaults of 0 and null when
		// absent.
		if (i.hasExtra("fbFriendAlbumPhotosCount")) {
			photosCount = i.getIntExtra("fbFriendAlbumPhotosCount", 0);
			Logger.debug(TAG, new Object[] { "onCreate() - albumPhotosCount: " + photosCount });
		}

		if (i.hasExtra("fbFriendImgUrl")) {
			friendImageUrl = i.getStringExtra("fbFriendImgUrl");
			Logger.debug(TAG, new Object[] { "onCreate() - friendName: " + friendImageUrl });
		}
	}
}
