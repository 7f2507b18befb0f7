/*
 * Describes a POST to /service/user/<device id>/prefs. getErrorJson holds the prefs string, the
 * session app's id and the user's JSON, and getResultJson holds the device id.
 * AppUserManager.updatePrefs builds it and, on a 200 reply, stores the returned app_user.
 */
package garteto.request;

import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.User;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class UserPrefsRequest extends Request
{

    @Override
    public String getUrl()
    {
        return String.format("/service/user/%s/prefs", new Object[] {
            device.getId()
        });
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    protected User user;
    protected String prefs;
    protected Device device;

    @Override
    public org.json.JSONObject getErrorJson()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("user_prefs", prefs);
            // The app id is read from SessionManager each time the object is built, not captured
            // at construction.
            jsonobject.put("app_id",
                SessionManager.getInstance().getApp().getId());
            jsonobject.put("user", user.toJson());
        }
        catch (JSONException jsonexception1)
        {
            // JSON errors become IllegalStateException; a null user fails earlier on toJson.
            throw new IllegalStateException("Invalid device data");
        }
        return jsonobject;
    }

    @Override
    public org.json.JSONObject getResultJson()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("device_id", device.getId());
        }
        catch (JSONException jsonexception1)
        {
            throw new IllegalStateException("Invalid device data");
        }
        return jsonobject;
    }

    /**
     * s is the preferences string, stored and later put into the object as a plain string.
     */
    public UserPrefsRequest(RequestCallback requestcallback, String s, User user1, Device deviceinfo)
    {
        super(requestcallback);
        device = deviceinfo;
        prefs = s;
        user = user1;
    }
}
