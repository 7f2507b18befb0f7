/*
 * Holds a profile view of another user relative to the session user. It keeps follower and
 * following counts, follow flags in both directions, that user's apps and a list of banned user
 * ids. follow, ban and banUser each reset the view and submit a different request.
 * onRequestCompleted then fills in the fields from a 200 reply, setting only those whose keys are
 * present.
 */
package garteto.request;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;

import java.util.ArrayList;

import garteto.network.ApiResponse;
import garteto.network.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends RequestResult
{
    private static final String logTag = UserInfoRequest.class.getSimpleName();

    /**
     * 300 means no reply has been recorded yet.
     */
    private int statusCode = 300;

    User sessionUser = null;
    User otherUser = null;
    private int following = 0;
    private int followers = 0;
    private boolean followsYou = false;
    private boolean youFollow = false;
    
    /**
     * Raw lists: apps holds App objects and bannedUserIds holds String ids.
     */
    private ArrayList apps = new ArrayList();
	private ArrayList bannedUserIds = new ArrayList();
    
    public UserInfoRequest(ResponseListener listener)
    {
        super(SessionManager.getInstance(), listener);
    }

    @Override
    boolean isSessionRequired()
    {
        return true;
    }

    @Override
    boolean onRequestCompleted(Request req, ApiResponse res) throws JSONException
    {
        Logger.debug(logTag, "onRequestCompleted() - req:", req, " res:", res);

        statusCode = res.getStatusCode();
        // apps is cleared for every reply, including failures, so a non-200 reply leaves it empty.
        apps.clear();
        if (statusCode == 200)
        {
            JSONObject jsonData = res.getJson();
            // toString(2) pretty-prints with a two-space indent and can itself throw
            // JSONException.
            Logger.debug(logTag, "responseObject:", jsonData.toString(2));

            // Fields whose keys are absent keep their earlier values. For example, after reset, a
            // reply with only "followers": 5 leaves following at 0 and otherUser as it was.
            if (jsonData.has("other_user")) {
                otherUser = new User(jsonData.getJSONObject("other_user"));
            }
            if (jsonData.has("follows_you")) {
                followsYou = jsonData.getBoolean("follows_you");
            }
            if (jsonData.has("you_follow")) {
                youFollow = jsonData.getBoolean("you_follow");
            }
            if (jsonData.has("following")) {
                following = jsonData.getInt("following");
            }
            if (jsonData.has("followers")) {
                followers = jsonData.getInt("followers");
            }
        	if (jsonData.has("apps")) {
				JSONArray appsJson = jsonData.getJSONArray("apps");

				apps.clear();
				// Each element must be a JSON object, or getJSONObject throws JSONException
				// partway through, leaving apps partly filled.
				for (int i = 0; i < appsJson.length(); i++) {
					JSONObject appObject = appsJson.getJSONObject(i);
					com.taldetor.android.api.model.App app = new com.taldetor.android.api.model.App(appObject);
        			apps.add(app);
				}
            }
            // The list is refilled from each response that carries the key; reset() does not empty
            // it. Each entry must be a JSON string, or the cast throws ClassCastException.
            if (jsonData.has("banned_user_ids")) {
            	JSONArray bannedIdsJson = jsonData.getJSONArray("banned_user_ids");
            	bannedUserIds.clear();
				for (int i = 0; i < bannedIdsJson.length(); i++) {
					bannedUserIds.add((String) bannedIdsJson.get(i));
				}
            }
		}
        return true;
    }

    /**
     * Keeps the first user found and throws IllegalStateException when the session has none.
     */
    public User requireSessionUser()
    {
        if (sessionUser == null)
        {
            sessionUser = super.getSessionUser();
            if (sessionUser == null)
            {
                throw new IllegalStateException("No session user assigned");
            }
        }
        return sessionUser;
    }
    
    public User getOtherUser() {
		return otherUser;
	}
    
    public ArrayList getBannedUserIds() {
		return bannedUserIds;
	}

    public int getFollowing() {
		return following;
	}

    public boolean isFollowsYou() {
		return followsYou;
	}

    public boolean isYouFollow() {
		return youFollow;
	}

    public int getFollowers() {
		return followers;
	}

    /**
     * Submits a UserDetailsRequest naming the session user, the target user and the session app.
     */
    public void follow(User followUser) {
        User user = requireSessionUser();
        com.taldetor.android.api.model.App app = SessionManager.getInstance().getApp();

		UserDetailsRequest followRequest = new UserDetailsRequest(getCallback(), user, followUser, app);
		reset();
        submit(followRequest);
    }

    /**
     * Bans user2 for the session user (the profile's ban button).
     */
    public void ban(User user2) {
        // Uses the target's id and the session device. It does not call requireSessionUser, so no
        // missing-user exception can arise here.
        BanUserRequest banRequest = new BanUserRequest(getCallback(), user2.getId(), SessionManager.getInstance().getDevice());
        reset();
        submit(banRequest);
    }

    public void banUser(User user2) {
        // Submits a BannedIdsRequest for user2. If the reply carries "banned_user_ids", that array
        // replaces bannedUserIds.
        BannedIdsRequest followRequest = new BannedIdsRequest(getCallback(), user2);
		reset();
        submit(followRequest);
    }   

    @Override
    void reset() {
    	followers = 0;
    	following = 0;
    	followsYou = false;
    	youFollow = false;
        apps.clear();
    	super.reset();
    }
}
