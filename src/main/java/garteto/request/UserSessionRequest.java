/*
 * Submits a password reset for an email address and tracks the reply's status. requestUpdate
 * resolves the session device and user, builds a ResetPasswordRequest, clears state, and sets the
 * status back to 300 before submitting. As a result, isSuccess reads false until the reply
 * arrives. On a 200 reply, the session manager's current user is cached as "si_user" when logged
 * in.
 */
package garteto.request;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;

import garteto.util.AlbumCache;
import garteto.network.ApiResponse;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSessionRequest extends RequestResult
{
    private static final String logTag = new StringBuilder(UserSessionRequest.class.getSimpleName()).append(" - ").toString();

    private User sessionUser = null;
    private int statusCode = 300;

    public UserSessionRequest(ResponseListener listener)
    {
        super(SessionManager.getInstance(), listener);
    }

    @Override
    boolean isSessionRequired()
    {
        return true;
    }

    public void requestUpdate(String email) {
        com.taldetor.android.api.model.Device sessionDevice = SessionManager.getInstance().getDevice();
        // Throws IllegalStateException here when the session has no user, before anything is reset
        // or sent.
        User user = requireSessionUser();
        Request updateRequest = new ResetPasswordRequest(getCallback(), email, user, sessionDevice);
        reset();
        statusCode = 300;
        submit(updateRequest);
    }

    @Override
    boolean onRequestCompleted(Request req, ApiResponse res) throws JSONException
    {
        Logger.debug(logTag, "onRequestCompleted() - req:", req, " res:", res);

        SessionManager sessionManager = getSessionManager();
        statusCode = res.getStatusCode();
        JSONObject jsonData = res.getJson();
        switch (statusCode)
        {
        case 200:
            // The cached JSON is the user already held by the session manager, not data taken from
            // this reply.
            if (SessionManager.getInstance().getUser().isLoggedIn()) {
                AlbumCache albumCache = new AlbumCache();
                albumCache.save(SessionManager.getInstance().getContext(),
                        "si_user", 
                        SessionManager.getInstance().getUser().toJson());
            }

            break;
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
    
    public boolean isSuccess()
    {
        return statusCode == 200;
    }
}
