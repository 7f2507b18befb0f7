/*
 * Sends the session user's profile fields as a RegisterRequest. On a 200 answer it resets cached
 * session state, merges the returned user, optionally saves it and passes the response to
 * SessionUpdater. Every status is recorded in responseCode, which a set of getters each compare
 * against one 2xx code; only 200 changes any state.
 */
package garteto.request;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.User;
import garteto.util.AlbumCache;
import garteto.network.ApiResponse;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends profile updates for the session user and applies the returned user data.
 */
public class UserUpdateController extends RequestResult {
    private static final String TAG = UserUpdateController.class.getSimpleName() + " - ";

    private User user = null;
    /**
     * Starts at 300 so every status getter reports false until a response arrives.
     */
    private int responseCode = 300;

    public UserUpdateController(ResponseListener observer) {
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

        switch (statusCode) {
            case 200:
                SessionUpdater updater = new SessionUpdater();
                // The session cache is cleared and the session refreshed before the returned user
                // is applied.
                updater.clearSessionCache();
                new ApiBootstrap();
                ApiBootstrap.refreshIfNeeded();

                // A response without a user object throws JSONException here, after the session
                // cache was cleared but before the app cache is.
                final JSONObject jsonUser = json.getJSONObject("user");
                SessionManager.getInstance().getUser().update(jsonUser);
                // Unlike LoginController, this clears the app cache after the user is updated.
                SessionManager.getInstance().getCache().clear(); // clear app cache

                if (SessionManager.getInstance().isCacheEnabled()) {
                    new AlbumCache().save
                        (SessionManager.getInstance().getContext(),
                                "si_user",
                                SessionManager.getInstance().getUser().toJson());
                }

                updater.handleAuthResponse(json);

                break;

            default:
                // Statuses such as 201 or 202 are only recorded; after a 202 isStatusAccepted is
                // true, yet no user data is applied.
                return true;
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
        return responseCode == 200;
    }

    public boolean isStatusCreated() {
        return responseCode == 201;
    }

    public boolean isStatusAccepted() {
        return responseCode == 202;
    }

    public boolean isStatusNonAuthoritative() {
        return responseCode == 203;
    }

    public boolean isStatusResetContent() {
        return responseCode == 205;
    }

    public boolean isStatusPartialContent() {
        return responseCode == 206;
    }

    public boolean isStatusMultiStatus() {
        return responseCode == 207;
    }

    /**
     * The user is resolved before reset and submit, so a missing session user throws before
     * anything is sent.
     */
    public void updateProfile (String password, String passwordverify, String email, String firstname, String lastname, String picurl)
    {
        final Device device = SessionManager.getInstance().getDevice();
        final User user = getUser();

        Request request = new RegisterRequest(getCallback(), password, passwordverify, email, firstname, lastname, picurl, user, device);

        reset();
        submit(request);
    }
}
