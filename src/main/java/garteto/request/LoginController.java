/*
 * Sends a FacebookAuthRequest for the session user. On a 200, 201 or 202 answer it resets cached
 * session state, applies the returned user data and passes the response to SessionUpdater.
 * responseCode also serves as the result flag: login sets it to 300, so isAuthenticated stays
 * false until a 2xx response is recorded.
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
 * Logs the session user in and applies the returned user data.
 */
public class LoginController extends RequestResult {
    private static final String TAG = LoginController.class.getSimpleName() + " - ";

    private User user = null;
    /**
     * 300 is the non-success starting value, meaning no successful login has been recorded yet.
     */
    private int responseCode = 300;

    public LoginController(ResponseListener observer) {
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
            case 201:
            case 202:
                SessionUpdater updater = new SessionUpdater();
                updater.clearSessionCache();
                new ApiBootstrap();
                ApiBootstrap.refreshIfNeeded();

                // The app cache is emptied before the returned user is merged in.
                SessionManager.getInstance().getCache().clear(); // clear app cache

                // getJSONObject throws JSONException when user is missing; it propagates out of
                // this method after the caches have already been cleared.
                final JSONObject jsonUser = json.getJSONObject("user");
                SessionManager.getInstance().getUser().update(jsonUser);

                // The updated user is saved under si_user only when caching is enabled.
                if (SessionManager.getInstance().isCacheEnabled()) {
                    new AlbumCache().save (SessionManager.getInstance().getContext(),
                                           "si_user",
                                           SessionManager.getInstance().getUser().toJson());
                }

                updater.handleAuthResponse(json);

                break;

            default:
                // Other statuses only update responseCode, and isAuthenticated then reports false.
                return true;
        }

        return true;
    }

    public User getUser() {
        // The session user is looked up once and reused; with no session user this throws instead
        // of returning null.
        if (user == null) {
            user = getSessionUser();

            if (user == null) {
                throw new IllegalStateException("No session user assigned");
            }
        }

        return user;
    }

    public boolean isAuthenticated() {
        return responseCode == 200 || responseCode == 201 || responseCode == 202;
    }

    public void login(String id, String name, String email, String picurl, String token) {
        final Device device = SessionManager.getInstance().getDevice();
        final User user = getUser();

        Request request = new FacebookAuthRequest(getCallback(), id, name, email, picurl, token, user, device);

        reset();
        responseCode = 300;
        submit(request);
    }
}
