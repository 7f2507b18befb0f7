package garteto.request;

import com.taldetor.android.api.model.User;

import garteto.network.ApiResponse;
import garteto.network.Request;

import org.json.JSONException;

/**
 * Loads the session (the app's configuration with it) for a screen that found none, or asks to
 * follow a user given only by id; the screen's listener hears the outcome.
 */
public class ConfigRequest extends GameController {

    public ConfigRequest(ResponseListener listener) {
        super(SessionManager.getInstance(), listener);
    }

    public void send() {
        startSession();
    }

    public void load(Integer userId) {
        User other = new User();
        other.setId(userId);
        User user = getSessionUser();
        reset();
        submit(new FollowRequest(getCallback(), user, other));
    }

    @Override
    boolean onRequestCompleted(Request req, ApiResponse res) throws JSONException {
        if (req instanceof FollowRequest)
            return res.getStatusCode() == 200;
        return super.onRequestCompleted(req, res);
    }
}
