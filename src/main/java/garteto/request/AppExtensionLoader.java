/*
 * Loads the app's extension data for the current app, device and session user. fetchAppExtension
 * builds an AppExtensionRequest and submits it without needing a session. The shared request
 * machinery later calls onRequestCompleted with the response. A 200 or 201 reply whose JSON
 * carries an "app_ext" object has the whole reply handed to a JsonSaveThread, and the "user" in
 * the reply, if any, is compared with the session user.
 */
package garteto.request;

import com.taldetor.android.api.model.User;

import garteto.network.ApiResponse;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AppExtensionLoader extends RequestResult
{
    private static final String logTag = AppExtensionLoader.class.getSimpleName();
    private boolean cacheEnabled = SessionManager.isCacheEnabled();

    public AppExtensionLoader(ResponseListener listener)
    {
        super(SessionManager.getInstance(), listener);
    }

    /**
     * Package-private constructor that takes an explicit session manager instead of the
     * SessionManager singleton used by the public one.
     */
    AppExtensionLoader(SessionManager sessionManager, ResponseListener listener)
    {
        super(sessionManager, listener);
    }

    @Override
    boolean isSessionRequired()
    {
        return false;
    }

    @Override
    boolean onRequestCompleted(Request req, ApiResponse res) throws JSONException
    {
        SessionManager sessionManager = getSessionManager();
        int statusCode = res.getStatusCode();
        JSONObject jsonData = res.getJson();
        JSONObject remoteAppExtension = jsonData.optJSONObject("app_ext");
        // Both 200 and 201 count as success. Any other status, or a success reply without
        // "app_ext", changes nothing, but the method still returns true.
        if ((statusCode == 200) || (statusCode == 201))
        {
            if (remoteAppExtension != null)
            {
                new JsonSaveThread(this, jsonData).start();

                if (jsonData.has("user")) {
                    // A mismatch in either id or key calls onUserChanged. For example, the same id
                    // with a new key still counts as a change.
                    User oldSessionUser = getSessionUser();
                    User newSessionUser = new User();
                    newSessionUser.update(jsonData.optJSONObject("user"));
                    // the server returned a different user than the one in the session
                    if ((!oldSessionUser.getId().equals(newSessionUser.getId())) ||
                                (!oldSessionUser.getKey().equals(newSessionUser.getKey()))) {
                    onUserChanged();
                    }
                }
            }
        }
        return true;
    }

    public void fetchAppExtension()
    {
        SessionManager sessionManager = getSessionManager();
        com.taldetor.android.api.model.Device sessionDevice = sessionManager.getDevice();
        // A FAILED session marks the device status UNKNOWN before the device is passed into the
        // request.
        if (sessionManager.getState() == SessionState.FAILED) {
            sessionDevice.setStatus(com.taldetor.android.api.model.DeviceStatus.UNKNOWN);
        }
        submit(new AppExtensionRequest(getCallback(), getSessionManager().getApp(), sessionDevice, getSessionUser()));
    }
}
