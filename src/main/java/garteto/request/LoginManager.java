/*
 * Drives account changes for the session user. Each public action builds one request from the
 * session Device and the cached session user, resets the status to 300 and submits it.
 * onRequestCompleted records the reply's status code, which the isStatusNNN checks expose. For
 * email, name, sign-up, login, 211 and location replies it applies the returned user object to
 * SessionManager's user and, when caching is on, saves that user under si_user. Login-change
 * replies also refill suggestedLogins, and avatar uploads are handed to a separate task thread.
 */
package garteto.request;

import android.app.Activity;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.ImageType;
import com.taldetor.android.api.model.User;
import com.taldetor.android.api.model.UserLocation;

import java.io.File;
import java.util.ArrayList;

import garteto.util.AlbumCache;
import garteto.network.ApiResponse;
import garteto.network.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager extends RequestResult
{

	private static final String logTag;
    /**
     * Candidate login strings from the last UpdateLoginRequest reply; cleared on every such reply
     * and on a 211 reply to any other request.
     */
    ArrayList suggestedLogins;
    private User sessionUser;
    /**
     * 300 stands for no reply yet; it is set at construction and by reset.
     */
    private int responseCode;

    public LoginManager(ResponseListener responselistener)
    {
        super(SessionManager.getInstance(), responselistener);
        sessionUser = null;
        responseCode = 300;
        suggestedLogins = new ArrayList();
    }

    /**
     * Each isStatusNNN check compares the last recorded code with one value; 300 matches none of
     * them.
     */
    public boolean isStatus200()
    {
        return responseCode == 200;
    }

    public boolean isStatus201()
    {
        return responseCode == 201;
    }

    public boolean isStatus202()
    {
        return responseCode == 202;
    }

    public boolean isStatus220()
    {
        return responseCode == 220;
    }

    public boolean isStatus222()
    {
        return responseCode == 222;
    }

    public boolean isStatus221()
    {
        return responseCode == 221;
    }

    public boolean isStatus223()
    {
        return responseCode == 223;
    }

    public boolean isStatus230()
    {
        return responseCode == 230;
    }

    public boolean isStatus231()
    {
        return responseCode == 231;
    }

    public boolean isStatus232()
    {
        return responseCode == 232;
    }

    public boolean isStatus233()
    {
        return responseCode == 233;
    }

    public boolean isStatus234()
    {
        return responseCode == 234;
    }

    public boolean isStatus240()
    {
        return responseCode == 240;
    }

    public boolean isStatus250()
    {
        return responseCode == 250;
    }

    public boolean isStatus260()
    {
        return responseCode == 260;
    }

    public boolean isStatus261()
    {
        return responseCode == 261;
    }

    /**
     * Returns the live list, so a later reply can change what a caller is holding.
     */
    public ArrayList getSuggestedLogins()
    {
        return suggestedLogins;
    }

    @Override
    boolean isSessionRequired()
    {
        return true;
    }

    @Override
    void reset()
    {
        responseCode = 300;
        super.reset();
    }

    @Override
    boolean onRequestCompleted(Request request, ApiResponse apiresponse)
        throws JSONException
    {
        Logger.debug(logTag, new Object[] {
            "onRequestCompleted() - req:", request, " res:", apiresponse
        });
        // The return value is discarded; the branches below reach SessionManager through
        // getInstance instead.
        getSessionManager();
        int i = apiresponse.getStatusCode();
        JSONObject jsonobject = apiresponse.getJson();
        // Stored first, so isStatus200 and isStatus260 below test this reply's code.
        responseCode = i;
        if (request instanceof UpdateEmailRequest)
        {
            // getJSONObject throws JSONException if "user" is missing, whatever the status, and
            // that exception leaves this method.
            JSONObject jsonobject1 = jsonobject.getJSONObject("user");
            // The returned user is applied to SessionManager's user with update, and the resulting
            // user's toJson is what the cache receives.
            SessionManager.getInstance().getUser().update(jsonobject1);
            if (SessionManager.getInstance().isCacheEnabled())
                (new AlbumCache()).save(SessionManager.getInstance().getContext(), "si_user", SessionManager.getInstance().getUser().toJson());
        }
        if (request instanceof UpdateNameRequest)
        {
            JSONObject jsonobject2 = jsonobject.getJSONObject("user");
            SessionManager.getInstance().getUser().update(jsonobject2);
            if (SessionManager.getInstance().isCacheEnabled())
                (new AlbumCache()).save(SessionManager.getInstance().getContext(), "si_user", SessionManager.getInstance().getUser().toJson());
        }
        if (request instanceof SignUpRequest)
        {
            JSONObject jsonobject3 = jsonobject.getJSONObject("user");
            SessionManager.getInstance().getUser().update(jsonobject3);
            if (SessionManager.getInstance().isCacheEnabled())
                (new AlbumCache()).save(SessionManager.getInstance().getContext(), "si_user", SessionManager.getInstance().getUser().toJson());
        }
        if (request instanceof UpdateLoginRequest)
        {
            // Only a 200 changes the user; any other status still refreshes the suggestions below.
            if (isStatus200())
            {
                JSONObject jsonobject4 = jsonobject.getJSONObject("user");
                SessionManager.getInstance().getUser().update(jsonobject4);
                if (SessionManager.getInstance().isCacheEnabled())
                    (new AlbumCache()).save(SessionManager.getInstance().getContext(), "si_user", SessionManager.getInstance().getUser().toJson());
            }
            suggestedLogins.clear();
            // Without suggested_logins the list stays empty after the clear; each entry is read as
            // a string, e.g. ["ann","ann2"] gives two suggestions.
            if (jsonobject.has("suggested_logins"))
            {
                JSONArray jsonarray = jsonobject.optJSONArray("suggested_logins");
                for (int j = 0; j < jsonarray.length(); j++)
                    suggestedLogins.add(jsonarray.getString(j));

            }
        } else
        if (i == 211)
        {
            // Reached only when the request is not an UpdateLoginRequest and the status is 211, so
            // an UpdateEmailRequest, UpdateNameRequest or SignUpRequest answered with 211 has its
            // user applied and cached a second time here.
            suggestedLogins.clear();
            JSONObject jsonobject5 = jsonobject.getJSONObject("user");
            SessionManager.getInstance().getUser().update(jsonobject5);
            if (SessionManager.getInstance().isCacheEnabled())
                (new AlbumCache()).save(SessionManager.getInstance().getContext(), "si_user", SessionManager.getInstance().getUser().toJson());
        }
        // A location reply changes the user only on status 260.
        if ((request instanceof UpdateLocationRequest) && isStatus260())
        {
            JSONObject jsonobject6 = jsonobject.getJSONObject("user");
            SessionManager.getInstance().getUser().update(jsonobject6);
            if (SessionManager.getInstance().isCacheEnabled())
                (new AlbumCache()).save(SessionManager.getInstance().getContext(), "si_user", SessionManager.getInstance().getUser().toJson());
        }
        // Always true, whatever the status or request type.
        return true;
    }

    public User getSessionUser()
    {
        // The user is fetched from the base class once and then kept; the exception is thrown only
        // while neither side has one.
        if (sessionUser == null)
        {
            sessionUser = super.getSessionUser();
            if (sessionUser == null)
                throw new IllegalStateException("No session user assigned");
        }
        return sessionUser;
    }

    public void requestSuggestedLogins(String s)
    {
        Device deviceinfo = SessionManager.getInstance().getDevice();
        User user = getSessionUser();
        UpdateLoginRequest updateloginrequest = new UpdateLoginRequest(getCallback(), s, user, deviceinfo);
        // reset runs before submit, so the status read afterwards belongs to this request rather
        // than the last one.
        reset();
        submit(updateloginrequest);
    }

    public void signInByEmail(String s, String s1)
    {
        Device deviceinfo = SessionManager.getInstance().getDevice();
        User user = getSessionUser();
        UpdateEmailRequest updateemailrequest = new UpdateEmailRequest(getCallback(), s, s1, user, deviceinfo);
        reset();
        submit(updateemailrequest);
    }

    public void signInByName(String s)
    {
        Device deviceinfo = SessionManager.getInstance().getDevice();
        User user = getSessionUser();
        // Reuses UpdateEmailRequest with the name in the first slot and null in the second, so its
        // reply takes the same path through onRequestCompleted as signInByEmail.
        UpdateEmailRequest updateemailrequest = new UpdateEmailRequest(getCallback(), s, null, user, deviceinfo);
        reset();
        submit(updateemailrequest);
    }

    public void updatePassword(String s, String s1)
    {
        Device deviceinfo = SessionManager.getInstance().getDevice();
        User user = getSessionUser();
        // UpdatePasswordRequest has no branch in onRequestCompleted, so for it only the status
        // code is recorded.
        UpdatePasswordRequest updatepasswordrequest = new UpdatePasswordRequest(getCallback(), s, s1, user, deviceinfo);
        reset();
        submit(updatepasswordrequest);
    }

    public void updateName(String s)
    {
        Device deviceinfo = SessionManager.getInstance().getDevice();
        User user = getSessionUser();
        UpdateNameRequest updatenamerequest = new UpdateNameRequest(getCallback(), s, user, deviceinfo);
        reset();
        submit(updatenamerequest);
    }

    public void signUp(String s)
    {
        Device deviceinfo = SessionManager.getInstance().getDevice();
        User user = getSessionUser();
        SignUpRequest signuprequest = new SignUpRequest(getCallback(), s, user, deviceinfo);
        reset();
        submit(signuprequest);
    }

    public void updateLocation(UserLocation userlocation)
    {
        Device deviceinfo = SessionManager.getInstance().getDevice();
        User user = getSessionUser();
        // The location is set on the session user before sending, so it stays changed locally even
        // if the server rejects it.
        user.setLocation(userlocation);
        UpdateLocationRequest updatelocationrequest = new UpdateLocationRequest(getCallback(), user, deviceinfo);
        reset();
        submit(updatelocationrequest);
    }

    /**
     * Starts an AvatarUploadTask thread with this manager, the file, the image type and the
     * activity. The method returns at once and does not reset the status.
     */
    public void uploadAvatar(Activity activity, File file, ImageType imagetype)
    {
        (new AvatarUploadTask(this, file, imagetype, activity)).start();
    }

    /**
     * Builds the log prefix, e.g. "LoginManager - ", once when the class loads.
     */
    static 
    {
        logTag = (new StringBuilder()).append(LoginManager.class.getSimpleName()).append(" - ").toString();
    }
}
