/*
 * Drives a follow-and-invite screen where several searches fill one results list and share one
 * progress dialog. The buttons are wired to listener classes built with this activity. The
 * Facebook path goes through searchFriendsWithToken, which loads a client class by name and runs
 * it. followingIds, taken from the intent or reloaded through loadFollowings, decides through
 * isAlreadyFriend who counts as followed. A user without an account logs in with request code 1003
 * or 1005, after which onActivityResult adopts the new session and reloads followings.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.taldetor.android.ActionCallback;
import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.api.model.User;
import com.taldetor.android.api.model.UserLocation;

import java.util.ArrayList;
import java.util.List;

import garteto.request.FollowListManager;
import garteto.request.FollowStatusRequest;
import garteto.request.SessionManager;
import garteto.request.UserSearchController;
import garteto.sharing.SharingHelper;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;
import garteto.util.WindowUtils;

/**
 * Finds people to follow: by name, nearby (the user's location or a location fix) and among the
 * user's Facebook friends. A result row's button follows the user (after a log-in when the user
 * has no account yet), a tap on the row invites them. Returns RESULT_OK when a follow was added.
 */
public class FindFriendsActivity extends Activity implements LocationListener
{
    /**
     * Prefix for Logger.debug lines, giving "FindFriendsActivity - ".
     */
    static final String TAG = FindFriendsActivity.class.getSimpleName() + " - ";
    final FindFriendsActivity context = this;
    ProgressDialog progressDialog;
    ListView listView;
    FriendsListAdapter adapter;
    /** The rows shown: the results of the last search. */
    final ArrayList results = new ArrayList();
    /**
     * IDs of users already followed: copied from the intent's followingIds array, else reloaded by
     * a background thread when the user is registered.
     */
    ArrayList<Integer> followingIds = new ArrayList<Integer>();
    User profileUser;
    /** The registered user who follows; null until the user has an account. */
    User session;
    /**
     * The user last passed to addFriend; loadFollowings(true) follows this user once followings
     * are in after a 1005 log-in.
     */
    User pendingUser;
    /**
     * Set only in onLocationChanged, then sent with the nearby search.
     */
    UserLocation location;
    /**
     * Which search filled the results: invite_search, invite_nearby or invite_facebook, each set
     * by its loader before the request.
     */
    String inviteSource = "invite_search";
    /**
     * Read on back: true gives RESULT_OK, false RESULT_CANCELED.
     */
    boolean followingChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Window features are requested before super.onCreate and setContentView, since requesting
        // them after content is set fails.
        WindowUtils.setFullscreen(this);
        WindowUtils.requestNoTitle(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.si_ui_profile_find_friend);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.msg_please_wait));
        progressDialog.setCancelable(true);

        profileUser = SessionManager.getInstance().getUser();
        // An unregistered profile leaves session null, which marks the user as needing a log-in
        // before a follow.
        session = profileUser.isRegistered() ? profileUser : null;
        // The intent's array is used as is; without it followings are fetched only for a
        // registered user, so an unregistered one starts with none.
        int[] ids = getIntent().getIntArrayExtra("followingIds");
        if (ids != null) {
            for (int id : ids)
                followingIds.add(Integer.valueOf(id));
        } else if (session != null) {
            new FriendsRefreshThread(this).start();
        }

        // Run directly on this thread rather than started, so the list is set up before the
        // buttons are wired.
        new FindFriendsListSetup(this).run();
        findViewById(R.id.find_friends_search).setOnClickListener(new RefreshClickListener(this));
        findViewById(R.id.find_friends_nearby).setOnClickListener(new NearbyLocationClickListener(this));
        findViewById(R.id.find_friends_facebook).setOnClickListener(new FacebookLoadClickListener(this));
        findViewById(R.id.find_friends_close).setOnClickListener(new FindFriendsFinishListener(this));
    }

    /**
     * Removes this activity as a location listener so no fix is delivered after the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy()
    {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The activity's own intent goes back as result data, carrying any extras put on it,
            // such as the Facebook token.
            setResult(followingChanged ? RESULT_OK : RESULT_CANCELED, getIntent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Searches users by the typed name.
     */
    final void refresh()
    {
        // Trimmed, so a query of only spaces counts as empty and gets the toast instead of a
        // search.
        String query = ((EditText) findViewById(R.id.find_friends_query)).getText().toString().trim();
        if (query.length() == 0) {
            ToastUtils.showToast(this, R.string.msg_fill_all_fields);
            return;
        }
        inviteSource = "invite_search";
        DialogUtils.showDialog(this, progressDialog);
        new UserSearchController(new FindFriendsListCallback(this)).findUsers(query);
    }

    /**
     * Reloads whom the user follows, so followed users lose their follow button.
     */
    final void reload()
    {
        loadFollowings(false);
    }

    /**
     * With loadUserIds, the pending user is followed once the list is in.
     */
    final void loadFollowings(boolean loadUserIds)
    {
        // Loads for the session's current user, not profileUser, so after a log-in the list
        // belongs to the new account.
        new FollowListManager(new FollowingsLoadCallback(this, loadUserIds)).follow(SessionManager.getInstance().getUser());
    }

    /**
     * Users near the user's location who are not followed yet.
     */
    final void loadNearby()
    {
        inviteSource = "invite_nearby";
        DialogUtils.showDialog(this, progressDialog);
        new UserSearchController(new FindFriendsSearchCallback(this)).sendRelation(location, true);
    }

    /**
     * The Facebook friends of the user whose Facebook account was just connected.
     */
    final void loadFriends(String facebookId)
    {
        // facebookId is only logged; the token comes from the session user.
        Logger.debug(TAG, "loadFriends() - fbId:", facebookId);
        searchFriendsWithToken(this, SessionManager.getInstance().getUser().getFacebookToken());
    }

    /**
     * Asks the Facebook client for the user's friends; RandomFriendsCallback then finds those who
     * use the app.
     */
    static void searchFriendsWithToken(FindFriendsActivity activity, String accessToken)
    {
        activity.inviteSource = "invite_facebook";
        Intent intent = activity.getIntent();
        // These extras go on this activity's intent, which the back key also returns as result
        // data.
        intent.putExtra("fbToken", accessToken);
        intent.putExtra("method", "getRandomFriends");
        DialogUtils.showDialog(activity, activity.progressDialog);
        try {
            // Looked up by name, so a missing class, a failed construction or a failing call lands
            // in the catch, which only closes the progress dialog.
            Class<?> fbClass = Class.forName("com.taldetor.android.facebook.n");
            Object fbClient = fbClass.getDeclaredConstructor(Context.class).newInstance(activity);
            // The callback is set before execute so the client has it when the request runs.
            fbClass.getDeclaredMethod("setActionCallback", ActionCallback.class).invoke(fbClient, new RandomFriendsCallback(activity, fbClass, fbClient));
            fbClass.getDeclaredMethod("execute").invoke(fbClient);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.dismissDialog(activity, activity.progressDialog);
        }
    }

    final boolean isAlreadyFriend(int userId)
    {
        // A null followingIds counts as following no one.
        return followingIds != null && followingIds.contains(Integer.valueOf(userId));
    }

    /**
     * Without an account the user logs in first; followAfter then follows the pending user.
     */
    final void requestLogin(boolean followAfter)
    {
        // 1005 marks a log-in that should end in following pendingUser, 1003 a plain log-in;
        // onActivityResult tells them apart.
        SharingHelper.startLogin(null, this, Integer.valueOf(followAfter ? 1005 : 1003), getClass().getName());
    }

    final void addFriend(User user)
    {
        pendingUser = user;
        DialogUtils.showDialog(this, progressDialog);
        new FollowStatusRequest(SessionManager.getInstance(), new FriendAddCallback(this, user)).follow(user);
    }

    /**
     * Invites the user to the app through the share screen.
     */
    final void inviteUser(User user)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, ToastUtils.getShareBody(this));
        startActivity(Intent.createChooser(share, user.getName()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful log-in started by requestLogin changes state; other codes and cancels
        // are ignored.
        if (resultCode == RESULT_OK && (requestCode == 1003 || requestCode == 1005)) {
            session = SessionManager.getInstance().getUser();
            profileUser = session;
            // The old IDs belong to the previous session and are cleared before reloading; with
            // 1005 the reload also follows pendingUser.
            followingIds.clear();
            loadFollowings(requestCode == 1005);
        }
    }

    @Override
    public void onLocationChanged(Location fix)
    {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        // Updates are removed just above, so only this first fix leads to a nearby search;
        // coordinates are stored as strings.
        location = new UserLocation();
        location.setLatitude(String.valueOf(fix.getLatitude()));
        location.setLongitude(String.valueOf(fix.getLongitude()));
        // A geocoding failure leaves city and country unset, but the nearby search still runs with
        // the coordinates.
        try {
            List<Address> addresses = new Geocoder(this).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                location.setCity(addresses.get(0).getLocality());
                location.setCountry(addresses.get(0).getCountryName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadNearby();
    }

    @Override
    public void onProviderDisabled(String provider)
    {
        // A disabled provider ends the wait by dismissing the dialog; no search is made.
        DialogUtils.dismissDialog(this, progressDialog);
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }
}
