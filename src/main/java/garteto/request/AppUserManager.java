/*
 * Tracks one app-user round trip. updatePrefs sends a UserPrefsRequest built from the session
 * device and user. onRequestCompleted records the status code and, only on 200, installs the
 * returned app_user object as the session's UserAccount; when caching is on it also saves that
 * object under the key si_app_user. responseCode starts at 300 and is set back to 300 before each
 * submission, so isStatus200 and isStatus201 read false until a reply is recorded.
 */
package garteto.request;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.User;
import com.taldetor.android.api.model.UserAccount;

import garteto.util.AlbumCache;
import garteto.network.ApiResponse;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUserManager extends RequestResult
{

    /**
     * Log prefix, e.g. "AppUserManager - ".
     */
    private static final String TAG = (new StringBuilder()).append(AppUserManager.class.getSimpleName())
        .append(" - ").toString();
    private User sessionUser;
    private int responseCode;

    public AppUserManager(ResponseListener responselistener)
    {
        super(SessionManager.getInstance(), responselistener);
        sessionUser = null;
        responseCode = 300;
    }

    public boolean isStatus200()
    {
        return responseCode == 200;
    }

    public boolean isStatus201()
    {
        return responseCode == 201;
    }

    @Override
    boolean isSessionRequired()
    {
        return true;
    }

    @Override
    boolean onRequestCompleted(Request request, ApiResponse apiresponse)
        throws JSONException
    {
        Logger.debug(TAG, new Object[] {
            "onRequestCompleted() - req:", request, " res:", apiresponse
        });
        SessionManager appcontext = getSessionManager();
        int i = apiresponse.getStatusCode();
        JSONObject jsonobject = apiresponse.getJson();
        // Stored before the 200 check, so every status, including failures, is visible through
        // isStatus200 and isStatus201.
        responseCode = i;
        if (i == 200)
        {
            // optJSONObject returns null rather than throwing when app_user is missing or is not
            // an object.
            JSONObject jsonobject1 = jsonobject.optJSONObject("app_user");
            appcontext.setAppUser(new UserAccount(jsonobject1));
            if (SessionManager.getInstance().isCacheEnabled())
                (new AlbumCache()).save(SessionManager.getInstance().getContext(), "si_app_user", jsonobject1);
        }
        // Returns true for every status code.
        return true;
    }

    public User getSessionUser()
    {
        // Once a user is cached, later changes to the superclass's session user are not seen; the
        // exception fires only while neither side has a user.
        if (sessionUser == null)
        {
            sessionUser = super.getSessionUser();
            if (sessionUser == null)
                throw new IllegalStateException("No session user assigned");
        }
        return sessionUser;
    }

    public void updatePrefs(String s)
    {
        Device deviceinfo = SessionManager.getInstance().getDevice();
        User user = getSessionUser();
        UserPrefsRequest userprefsrequest = new UserPrefsRequest(getCallback(), s, user, deviceinfo);
        // AppUserManager does not override reset, so the status is cleared by hand right after it.
        reset();
        responseCode = 300;
        submit(userprefsrequest);
    }
}
