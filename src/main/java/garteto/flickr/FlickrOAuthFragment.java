/*
 * Shows the user's Flickr photos as a grid of thumbnails in a WebView, building the grid's HTML
 * itself. onActivityCreated starts a worker thread that builds the AuthInterface and tries
 * showPhotos with the stored token. If that fails, the thread fetches a frob and loads the
 * read-permission sign-in URL under AuthWebViewClient. showPhotos fills photos and html on
 * whichever thread calls it and passes the page to the UI thread. A thumbnail's onclick index is
 * its position in photos.
 */
package garteto.flickr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.aetrion.flickr.REST;
import com.aetrion.flickr.RequestContext;
import com.aetrion.flickr.auth.Auth;
import com.aetrion.flickr.auth.AuthInterface;
import com.aetrion.flickr.auth.Permission;
import com.aetrion.flickr.photos.Photo;
import com.aetrion.flickr.photos.PhotosInterface;
import com.aetrion.flickr.photos.SearchParameters;
import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.flickr.FlickrPhoto;

import java.util.ArrayList;
import java.util.Iterator;

import garteto.ui.WebViewHelper;
import garteto.util.DialogUtils;
import garteto.util.FragmentActionsListener;

/**
 * The signed-in user's own Flickr photos, shown over FlickrFragment. With no stored token that
 * Flickr accepts, Flickr's sign-in page is shown first; AuthWebViewClient stores the token and
 * calls onAuthSuccess. A tap on a photo goes to the host through FlickrJsBridge.
 */
public class FlickrOAuthFragment extends Fragment
{
	/**
	 * Prefix for Logger messages: the class's simple name followed by " - ".
	 */
	public static final String TAG = FlickrOAuthFragment.class.getSimpleName() + " - ";

	/**
	 * Created on the worker thread in onActivityCreated; showPhotos uses it, so showPhotos must
	 * not run before that assignment.
	 */
	AuthInterface flickr;
	/**
	 * FlickrPhoto entries in grid order; cleared and refilled by each showPhotos so the onclick
	 * indexes match the entries.
	 */
	public ArrayList photos = new ArrayList();
	ProgressDialog progressDialog;
	FragmentActionsListener listener;
	FlickrFragment flickrFragment;
	View rootView;
	WebView webView;
	String apiKey;
	String apiSecret;
	/**
	 * Page text built off the UI thread and read by the Runnable posted to it; reset at the start
	 * of each build.
	 */
	String html = "";

	public void setFlickrFragment(FlickrFragment fragment) {
		flickrFragment = fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement FragmentActionsListener, or this cast throws when the
		// fragment attaches.
		listener = (FragmentActionsListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.use_flickr_account, container, false);
		((TextView) rootView.findViewById(R.id.text)).setText(R.string.accounts_flickr);
		webView = (WebView) rootView.findViewById(R.id.albumPhotosGrid);
		WebViewHelper.configureWebView(webView);
		// Registered as "obj", the name each thumbnail's onclick calls.
		webView.addJavascriptInterface(new FlickrJsBridge(this), "obj");
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		apiKey = getString(R.string.fApiKey);
		apiSecret = getString(R.string.fApiSecret);
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.dialog_task_loading_photos));
		DialogUtils.showDialog(getActivity(), progressDialog);
		final Activity activity = getActivity();
		new Thread() {
			@Override
			public void run() {
				try {
					// Network calls run on this thread, not the UI thread.
					flickr = new AuthInterface(apiKey, apiSecret, new REST());
					// True means the stored token worked and the grid is already posted, so no
					// sign-in page is needed.
					if (showPhotos(activity)) {
						return;
					}
					// Not signed in: Flickr's sign-in page, which ends at flickr://success?frob=...
					final String url = flickr.buildAuthenticationUrl(Permission.READ, flickr.getFrob()).toString();
					activity.runOnUiThread(new Runnable() {
						public void run() {
							DialogUtils.dismissDialog(activity, progressDialog);
							// The client is set before loadUrl so that it handles the sign-in
							// page's navigation.
							webView.setWebViewClient(new AuthWebViewClient(FlickrOAuthFragment.this));
							webView.loadUrl(url);
						}
					});
				} catch (Exception e) {
					// Any failure while getting the frob or building the URL ends in the host's
					// error display.
					Logger.error(TAG, "sign-in page", e);
					DialogUtils.dismissDialog(activity, progressDialog);
					listener.showError();
				}
			}
		}.start();
	}

	/** Called on a worker thread once the token is stored. */
	void onAuthSuccess() {
		// False here means Flickr refused even the token just stored.
		if (!showPhotos(getActivity())) {
			listener.showError();
		}
	}

	/**
	 * Checks the stored token and, when Flickr accepts it, fetches the user's photos (private ones
	 * too, as the search is signed with the token) and shows them. False when there is no session.
	 */
	final boolean showPhotos(final Activity activity) {
		try {
			// With no stored token, "-1" is sent to checkToken.
			String token = activity.getSharedPreferences("flickrPrefs", 0).getString("token", "-1");
			Auth auth = flickr.checkToken(token);
			// The shared request context carries this auth, so the search below runs as this user.
			RequestContext.getRequestContext().setAuth(auth);
			SearchParameters params = new SearchParameters();
			params.setUserId(auth.getUser().getId());
			// Page 1 with 100 per page: photos past the first 100 are not listed.
			Iterator it = new PhotosInterface(apiKey, apiSecret, new REST()).search(params, 100, 1).iterator();
			photos.clear();
			html = "<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\" /></head><body bgcolor=\"#000000\" style=\"padding:0px\" marginwidth=\"0\" marginheight=\"0\">";
			// i grows with each photos.add, so it equals the photo's index; the third photo gets
			// onclick obj.myAction(2).
			for (int i = 0; it.hasNext(); i++) {
				Photo photo = (Photo) it.next();
				FlickrPhoto fPhoto = new FlickrPhoto();
				fPhoto.setId(photo.getId());
				fPhoto.setThumbUrl(photo.getSmallSquareUrl());
				fPhoto.setMediumUrl(photo.getMediumUrl());
				fPhoto.setLargeUrl(photo.getLargeUrl());
				photos.add(fPhoto);
				html += "<img src=\"" + fPhoto.getThumbUrl() + "\" width=\"75\" height=\"75\" style=\"margin:1px\" onclick=\"obj.myAction(" + i + ")\" />";
			}
			// An account with no photos gets a "No result" line instead of an empty black page.
			if (photos.size() == 0) {
				html += "<p style=\"margin:15px;color:#fff\"> No result</p>";
			}
			html += "</body></html>";
			activity.runOnUiThread(new Runnable() {
				public void run() {
					DialogUtils.dismissDialog(activity, progressDialog);
					webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
				}
			});
			return true;
		} catch (Exception e) {
			// Any exception, a refused token included, turns into false, which callers read as
			// "not signed in".
			Logger.debug(TAG, "no Flickr session: " + e);
			return false;
		}
	}
}
