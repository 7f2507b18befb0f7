/*
 * Fragment that hosts a WebView with a script bridge and a search field, loads its data on a
 * background FriendsLoaderThread, and opens a FriendAlbumsFragment for the selected friend.
 * onCreateView builds the view and wires the search text watcher and the bridge to this fragment.
 * load() must then be called: it waits for that view, reads the intent extras, restores the
 * session and starts the loader. The selected friend's id, name and image URL are held in fields
 * that openFriendAlbums copies onto the activity intent.
 */
package garteto.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookSession;
import com.taldetor.android.facebook.util.FacebookUiUtils;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.util.AnalyticsTracker;
import garteto.util.FragmentActionsListener;
import garteto.util.NetworkUtils;

import org.json.JSONArray;

public class FacebookFriendsFragment extends Fragment {

	public static final String logPrefix = FacebookFriendsFragment.class.getSimpleName() + " - ";

	FacebookSession session;
	WebView webView;

	String selectedFriendId = "";
	String selectedFriendName = "";
	String selectedFriendImageUrl = "";

	private String appId = "";
	String friendUserId = null;
	String friendUserName = null;
	boolean friendWall = false;

	JSONArray feedItems = new JSONArray();

	protected FragmentActionsListener listener = null;

	View rootView = null;
	Activity activity = null;

	/**
	 * The host activity must implement FragmentActionsListener; otherwise attaching fails with a
	 * ClassCastException naming the activity.
	 */
	public void onAttach(Activity a) {
		super.onAttach(a);
		try {
			listener = (FragmentActionsListener) a;
		} catch (ClassCastException e) {
			throw new ClassCastException(a.toString()
					+ " must implement FragmentActionsListener");
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching. The list is hidden and the scroll view shown, so content
		// appears only through the WebView.
		rootView = inflater.inflate(R.layout.sing_facebook_wall, container,
				false);

		rootView.findViewById(R.id.list).setVisibility(View.GONE);
		rootView.findViewById(R.id.scrollView).setVisibility(View.VISIBLE);

		EditText searchEt = (EditText) rootView.findViewById(R.id.searchTagEt);
		searchEt.addTextChangedListener(new SearchTextWatcher(this));

		webView = (WebView) rootView.findViewById(R.id.webView);
		FacebookUiUtils.setupWebView(webView);
		// Page script reaches this fragment's bridge through the global name obj.
		webView.addJavascriptInterface(new FriendSelectionBridge(this), "obj");
		webView.setFocusable(true);
		webView.requestFocus();

		return rootView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
	}

	public void load() {

		// wait until the view has been created
		while (rootView == null) {
			try {
				// Polls every 200 ms, blocking the calling thread until onCreateView has assigned
				// rootView.
				Thread.sleep(200);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// load() can run before onActivityCreated, so the activity is fetched here when it is
		// still unset.
		if (activity == null)
			activity = getActivity();

		// Must come before the session is created, because the session is built from the appId
		// read here. A missing fbAppId extra throws IllegalStateException.
		readIntentExtras();

		session = new FacebookSession(appId);
		SessionStore.restore(session, activity);

		try {
				AnalyticsTracker.getInstance(activity).trackEvent("fb_friends");
			}catch(Exception e){
				e.printStackTrace();
			}

		// Offline, the progress dialog is hidden, the activity is refreshed and load stops. If
		// listener is null, execution falls through and loading is tried anyway.
		if (!NetworkUtils.isNetworkAvailable(activity)){
			try{
			if (listener != null){
				listener.hideProgressDialog();
				listener.refreshActivity();
				return;
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			if(listener != null){
				listener.showProgressDialog("",getString(R.string.loading),true);
			}
		} catch (ClassCastException e) {
		}

		loadFriendsAsync();
		
		// The loader thread is already running when the progress runnable is posted, so the two
		// proceed independently.
		activity.runOnUiThread(new ProgressLayoutRunnable(this));
	}
	
	private void loadFriendsAsync() {
		FriendsLoaderThread thread = new FriendsLoaderThread(this);

		thread.start();
	}

	/**
	 * Only fbAppId is required. friendWall, userId and userName keep false, null and null when
	 * their extras are absent.
	 */
	private void readIntentExtras() {
		Intent i = activity.getIntent();

		if (!i.hasExtra("fbAppId"))
			throw new IllegalStateException();
		appId = i.getStringExtra("fbAppId");
		Logger.debug(logPrefix, "onCreate() - fbAppId: " + appId);

		if (i.hasExtra("friendWall")) {
			friendWall = (boolean) i.getBooleanExtra("friendWall", false);
			Logger.debug(logPrefix, "onCreate() - friendWall: " + friendWall);
		}

		if (i.hasExtra("userId")) {
			friendUserId = i.getStringExtra("userId");
			Logger.debug(logPrefix, "onCreate() - userId: " + friendUserId);
		}

		if (i.hasExtra("userName")) {
			friendUserName = i.getStringExtra("userName");
			Logger.debug(logPrefix, "onCreate() - userName: " + friendUserName);
		}
	}

	/**
	 * Sends whatever the selected-friend fields hold; if no friend has been chosen, their
	 * empty-string defaults are sent.
	 */
	final void openFriendAlbums()
	{
		// Extras go onto the activity's existing intent, replacing earlier values under the same
		// keys.
		Intent intent = activity.getIntent();
		intent.putExtra("fbAppId", appId);
		intent.putExtra("fbFriendId", selectedFriendId);
		intent.putExtra("fbSelectedFriendName", selectedFriendName);
		intent.putExtra("fbSelectedFriendImageUrl", selectedFriendImageUrl);
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		Fragment currentFragment = fm.findFragmentByTag("friendsAlbumsFragment");
		// Keeps a single albums fragment under this tag. Removal is skipped if that fragment is
		// already leaving or the activity is finishing.
		if (currentFragment != null && currentFragment.isAdded() && !currentFragment.isRemoving() && !activity.isFinishing())
			ft.remove(currentFragment);

		FriendAlbumsFragment f = new FriendAlbumsFragment();
		// The new fragment shares this fragment's target, which must be a MainFragment for the
		// registration below to succeed.
		f.setTargetFragment(getTargetFragment(), 0);
		ft.add(R.id.main_container, f, "friendsAlbumsFragment");

		((MainFragment)getTargetFragment()).fragments.put("friendsAlbumsFragment", f);

		ft.commit();
	}
}
