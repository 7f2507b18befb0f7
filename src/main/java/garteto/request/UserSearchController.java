/*
 * Runs user searches for the session user by text query, by a list of strings or by location, and
 * keeps the last users array returned. One onRequestCompleted handles all three request types. Any
 * 200 answer with a users key replaces the list, while other answers only update responseCode for
 * the status getters.
 */
package garteto.request;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;
import com.taldetor.android.api.model.UserLocation;
import garteto.network.ApiResponse;
import garteto.network.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches users on behalf of the session user and keeps the found users.
 */
public class UserSearchController extends RequestResult {
    private static final String TAG = UserSearchController.class.getSimpleName();

    private User user = null;
    /**
     * getUsers returns this list directly, so callers see later responses clear and refill it.
     */
    private ArrayList<User> users = new ArrayList<User>();
    private int responseCode = 300;

    public UserSearchController(ResponseListener observer) {
        super(SessionManager.getInstance(), observer);
    }

    @Override
    boolean isSessionRequired() {
        return true;
    }

    @Override
    boolean onRequestCompleted(Request req, ApiResponse res) throws JSONException {
        Logger.debug(TAG, "onRequestCompleted() - req:", req, " res:", res);

        final int statusCode = res.getStatusCode();
        final JSONObject json = res.getJson();

        responseCode = statusCode;

        if (statusCode == 200) {
            Logger.debug(TAG, "responseObject:", json.toString(2));

            if (json.has("users")) {
            	JSONArray jsonUsersArray = json.getJSONArray("users");
            	// The list is emptied only when a users array is present; a 200 without one keeps
            	// the previous results.
            	users.clear();
            	for (int i = 0; i < jsonUsersArray.length(); i++) {
            		JSONObject jsonUser = jsonUsersArray.getJSONObject(i);
            		// getJSONObject throws if an entry is not an object, leaving the list holding
            		// only the entries before it.
            		users.add(new User(jsonUser));
            	}
            	return true;
            }
        }
        return true;
    }

    public User getUser() {
        if (user == null) {
            user = getSessionUser();

            if (user == null) {
                throw new IllegalStateException("No session user assigned");
            }
        }

        return user;
    }

    public boolean isStatusOk() {
        // Example: after a 201 response isStatusCreated is true and isStatusOk false; before any
        // response both are false because responseCode starts at 300.
        return responseCode == 200;
    }

    public boolean isStatusCreated() {
        return responseCode == 201;
    }

    public ArrayList<User> getUsers() {
    	return users;
    }

    public void findUsers(String query) {
        final User u = getUser();

        Request request = new FindUserRequest(getCallback(), u, query);

        reset();
        submit(request);
    }

    /**
     * The users parameter hides the field; it is the list handed to FbFriendsRequest, not the
     * stored results.
     */
    public void saveUsers(ArrayList<String> users, boolean excludeFollowings) {
        User u = getUser();
        Request request = new FbFriendsRequest(getCallback(), u, users, excludeFollowings);
        reset();

        submit(request);
    }

    public void sendRelation(UserLocation userLocation, boolean excludeFollowings) {
        User u = getUser();
        Request request = new FindByLocationRequest(getCallback(), u, userLocation, excludeFollowings);
        reset();

        submit(request);
    }
}
