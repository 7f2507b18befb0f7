/*
 * Lists the signed-in user's Picasa albums and runs the OAuth 1.0 sign-in that must come first.
 * onCreateView shows a progress dialog and runs start() on a worker thread. start() either
 * restores a stored token, trades the callback's verifier for a token, or fetches a temporary
 * token and adds OAuthFragment with the authorization URL. The static accessToken, dialogClass and
 * oauthSigner carry state across those steps and across fragment instances. Once signed in,
 * onRefresh loads the album feed off the UI thread and swaps the titles into the list on the UI
 * thread.
 */
package garteto.picasa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.api.client.auth.oauth.OAuthCallbackUrl;
import com.google.api.client.auth.oauth.OAuthCredentialsResponse;
import com.google.api.client.auth.oauth.OAuthHmacSigner;
import com.google.api.client.auth.oauth.OAuthParameters;
import com.google.api.client.googleapis.auth.oauth.GoogleOAuthAuthorizeTemporaryTokenUrl;
import com.google.api.client.googleapis.auth.oauth.GoogleOAuthGetAccessToken;
import com.google.api.client.googleapis.auth.oauth.GoogleOAuthGetTemporaryToken;
import com.google.api.client.http.HttpTransport;
import com.taldetor.android.Logger;
import com.taldetor.android.picasa.PicasaClient;
import com.taldetor.android.picasa.PicasaUploadRemote;

import java.io.IOException;
import java.util.ArrayList;

import garteto.model.AlbumFeed;
import garteto.model.FeedLink;
import garteto.model.PicasaAlbum;
import garteto.util.FragmentActionsListener;

/**
 * The signed-in user's Picasa albums inside the public picker. Without a stored token it first
 * shows Google's sign-in page (OAuthFragment); in "get" mode the host reloads the picker after the
 * callback, and this fragment then trades the callback's verifier for the access token. A tapped
 * album opens PicasaAlbumPhotosFragment.
 */
public class PicasaUserFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Prefix of this fragment's log lines; failed() logs under it.
	 */
	public static final String LOG_TAG = PicasaUserFragment.class.getSimpleName() + " - ";

	/** The temporary token while the user signs in, then the access token. */
	public static OAuthCredentialsResponse accessToken;
	/** Set while a temporary token waits for the sign-in page's callback. */
	public static boolean dialogClass;
	/** The shared Picasa transport, signed with the access token. */
	public static HttpTransport oauthSigner;

	/**
	 * The intent's "method" extra, read in onCreate; start() only trades a callback for a token
	 * when it equals "get".
	 */
	String mode;
	/**
	 * Set in onAttach. Every UI change here goes through its runOnUiThread, because start() and
	 * onRefresh() run on worker threads.
	 */
	Activity activity;
	/**
	 * The host activity, cast in onAttach, so a host that is not a FragmentActionsListener fails
	 * there with ClassCastException.
	 */
	FragmentActionsListener listener;
	/**
	 * Optional; while it is null, onAuthorized does nothing.
	 */
	PicasaFragment picasaFragment;
	/**
	 * Replaced whole on the UI thread in step with titles, so a list position indexes the same
	 * album in both.
	 */
	ArrayList<PicasaAlbum> albums = new ArrayList<PicasaAlbum>();
	/**
	 * Final because the adapter keeps this very list; it is refilled in place, never replaced.
	 */
	final ArrayList<String> titles = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	public void setPicasaFragment(PicasaFragment picasaFragment) {
		this.picasaFragment = picasaFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		listener = (FragmentActionsListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after onAttach, so activity is already set here.
		mode = activity.getIntent().getStringExtra("method");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.picasa_album_layout, null);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles);
		ListView list = (ListView) rootView.findViewById(R.id.picasa_albums_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// Stays up until the sign-in branch, failed(), or the album update hides it.
		listener.showProgressDialog("", getString(R.string.msg_loading), true);
		// start() makes network calls (token requests, album feed), which cannot run on the UI
		// thread.
		new Thread(new Runnable() {
			public void run() {
				start();
			}
		}).start();
		return rootView;
	}

	/**
	 * Branches are tried in order. On a first launch there is no stored token and dialogClass is
	 * false, so the third branch runs and sets dialogClass. After the callback, the host reloads
	 * with method "get", isAuthenticated true and a "url" extra, so exchange runs and stores the
	 * token. Later launches take the restore branch.
	 */
	void start() {
		Intent intent = activity.getIntent();
		try {
			// Checked first, so a stored token skips the sign-in even if callback extras are still
			// in the intent.
			if (restore(activity)) {
				onAuthorized();
				onRefresh();
			} else if ("get".equals(mode) && dialogClass && intent.getBooleanExtra("isAuthenticated", false) && intent.hasExtra("url")) {
				exchange(activity, intent.getStringExtra("url"));
				onAuthorized();
				onRefresh();
			} else {
				final OAuthFragment oauth = new OAuthFragment();
				// Fetches the temporary token here on the worker thread; the URL is set before the
				// fragment is shown.
				oauth.url = requestAuthorization(activity);
				oauth.setTargetFragment(this, 0);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						listener.hideProgressDialog();
						// The fragment transaction is committed on the UI thread.
						getFragmentManager().beginTransaction().add(R.id.webviewcontainer, oauth, "picasa_oauth_fragment_tag").commit();
					}
				});
			}
		} catch (IOException e) {
			// Only an IOException is caught here; the dialog is then hidden and the album list
			// stays as it was.
			failed(e);
		}
	}

	/**
	 * Called from worker threads, so the dialog is hidden through runOnUiThread.
	 */
	void failed(IOException e) {
		Logger.error(LOG_TAG, e);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				listener.hideProgressDialog();
			}
		});
	}

	/** Shows the signed-in status on the picker. */
	public void onAuthorized() {
		if (picasaFragment != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// Skips the title update while the picker's view does not exist yet.
					if (picasaFragment.rootView != null)
						picasaFragment.updateTitle();
				}
			});
		}
	}

	/** Reloads the album list. */
	public void onRefresh() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// The fetch runs on this worker thread; albums and titles are only touched in
					// the UI-thread block below.
					final ArrayList<PicasaAlbum> loaded = fetchAlbums();
					activity.runOnUiThread(new Runnable() {
						public void run() {
							albums = loaded;
							// Refills the adapter's own list, then notifies, so the ListView never
							// sees a half-built list.
							titles.clear();
							for (PicasaAlbum album : loaded)
								titles.add(album.name);
							adapter.notifyDataSetChanged();
							listener.hideProgressDialog();
							listener.onContentChanged();
						}
					});
				} catch (IOException e) {
					failed(e);
				}
			}
		}).start();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position is a valid index into albums because titles was built from the same list, in
		// the same order.
		PicasaAlbum album = albums.get(position);
		// The album's id and title travel in the activity's intent extras, not in fragment
		// arguments.
		activity.getIntent().putExtra("albumId", album.id).putExtra("albumTitle", album.name);
		// A replace, so this list leaves the container when the album opens.
		getFragmentManager().beginTransaction().replace(R.id.webviewcontainer, new PicasaAlbumPhotosFragment(), "picasa_album_photos_fragment_tag").commit();
	}

	/** All albums of the signed-in user, page by page. */
	public static ArrayList<PicasaAlbum> fetchAlbums() throws IOException {
		ArrayList<PicasaAlbum> albums = new ArrayList<PicasaAlbum>();
		FeedLink link = FeedLink.create("feed/api/user/default");
		do {
			// Uses the shared oauthSigner, so restore or exchange must have signed it before any
			// album fetch.
			AlbumFeed feed = AlbumFeed.fetch(oauthSigner, link);
			// Set on every page; the last page's owner is the one that stays.
			PicasaClient.getInstance().setOwner(feed.getOwner());
			// A page with no entries adds nothing but still lets paging continue.
			if (feed.entries != null)
				albums.addAll(feed.entries);
			// The loop ends when there is no next link; a feed of three pages takes three fetches.
			link = feed.getNextLink();
		} while (link != null);
		return albums;
	}

	public static OAuthHmacSigner createSigner() {
		OAuthHmacSigner signer = new OAuthHmacSigner();
		signer.clientSharedSecret = "anonymous";
		// While requestAuthorization runs, accessToken is null, so that request is signed with the
		// consumer secret alone. exchange signs with the temporary token's secret.
		if (accessToken != null)
			signer.tokenSharedSecret = accessToken.tokenSecret;
		return signer;
	}

	public static OAuthParameters getOAuthParameters() {
		OAuthParameters parameters = new OAuthParameters();
		parameters.consumerKey = "anonymous";
		parameters.signer = createSigner();
		// Needs accessToken to be set; restore and exchange set it before calling this.
		parameters.token = accessToken.token;
		return parameters;
	}

	/** Gets a temporary token and returns the Google page where the user grants Picasa access. */
	public static String requestAuthorization(Context context) throws IOException {
		// Makes sure the shared transport exists before any signing.
		transport(context);
		// Cleared first so createSigner signs this request without a token secret.
		accessToken = null;
		GoogleOAuthGetTemporaryToken temporaryToken = new GoogleOAuthGetTemporaryToken();
		temporaryToken.signer = createSigner();
		temporaryToken.consumerKey = "anonymous";
		temporaryToken.scope = FeedLink.ROOT;
		temporaryToken.displayName = "Picasa Android";
		temporaryToken.callback = "picasa-android:///";
		// Holds the temporary token until exchange replaces it; its secret signs the exchange
		// request.
		accessToken = temporaryToken.execute();
		// Tells start() that a temporary token is waiting for the callback.
		dialogClass = true;
		GoogleOAuthAuthorizeTemporaryTokenUrl authorizeUrl = new GoogleOAuthAuthorizeTemporaryTokenUrl();
		authorizeUrl.temporaryToken = accessToken.token;
		return authorizeUrl.build();
	}

	/** Trades the verifier of the sign-in callback URL for the access token, stores it and signs with it. */
	public static void exchange(Context context, String url) throws IOException {
		OAuthCallbackUrl callbackUrl = new OAuthCallbackUrl(url);
		GoogleOAuthGetAccessToken token = new GoogleOAuthGetAccessToken();
		token.temporaryToken = callbackUrl.token;
		token.verifier = callbackUrl.verifier;
		// Built before accessToken is replaced, so it carries the temporary token's secret.
		token.signer = createSigner();
		token.consumerKey = "anonymous";
		// Cleared before the request runs, so if execute throws, the next start asks for a new
		// temporary token instead of exchanging again.
		dialogClass = false;
		accessToken = token.execute();
		SharedPreferences.Editor editor = context.getSharedPreferences("PicasaPref", Context.MODE_PRIVATE).edit();
		// Stored under the keys restore() reads back.
		editor.putString("credentialsToken", accessToken.token);
		editor.putString("credentialsTokenSecret", accessToken.tokenSecret);
		// commit writes synchronously, so the token is on disk before the transport is signed.
		editor.commit();
		// Signs every later request on the shared transport with the access token.
		getOAuthParameters().signRequestsUsingAuthorizationHeader(transport(context));
	}

	/** Signs the transport with the stored access token; false when none is stored. */
	public static boolean restore(Context context) {
		SharedPreferences pref = context.getSharedPreferences("PicasaPref", Context.MODE_PRIVATE);
		String token = pref.getString("credentialsToken", null);
		String secret = pref.getString("credentialsTokenSecret", null);
		// Both the token and its secret are needed; without either, start() falls through to the
		// sign-in.
		if (token == null || secret == null)
			return false;
		accessToken = new OAuthCredentialsResponse();
		accessToken.token = token;
		accessToken.tokenSecret = secret;
		// Signs the same shared transport that exchange signs.
		getOAuthParameters().signRequestsUsingAuthorizationHeader(transport(context));
		return true;
	}

	/** The transport that PicasaClient shares, made once as the uploader makes it. */
	static HttpTransport transport(Context context) {
		// Made once: PicasaClient's transport comes first, then a new uploader's. Later calls
		// return the same object.
		if (oauthSigner == null)
			oauthSigner = PicasaClient.getInstance().getTransport();
		if (oauthSigner == null)
			oauthSigner = new PicasaUploadRemote(context, null).getGoogleTransport();
		return oauthSigner;
	}
}
