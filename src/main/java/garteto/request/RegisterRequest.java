/*
 * Describes a POST to /service/user/<device id>/register using the Device passed in. getErrorJson
 * carries the password pair, email, name, new login and the user's JSON, plus user_prefs only when
 * one was given. getResultJson carries the device id and the session app's uid.
 */
package garteto.request;

import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.User;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterRequest extends Request
{

    @Override
    public String getUrl()
    {
        return String.format("/service/user/%s/register", new Object[] {
            device.getId()
        });
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    protected Device device;
    protected String userPrefs;
    protected User user;
    protected String password;
    protected String passwordConfirm;
    protected String email;
    protected String name;
    protected String newLogin;

    @Override
    public org.json.JSONObject getErrorJson()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            // put with a null string leaves that key out, so absent fields simply do not appear in
            // the object.
            jsonobject.put("password", password);
            jsonobject.put("password_confirm", passwordConfirm);
            jsonobject.put("email", email);
            jsonobject.put("name", name);
            jsonobject.put("new_login", newLogin);
            jsonobject.put("user", user.toJson());
            // The explicit check keeps user_prefs out when no preferences string was passed.
            if (userPrefs != null)
                jsonobject.put("user_prefs", userPrefs);
        }
        catch (JSONException jsonexception)
        {
            throw new IllegalStateException("Invalid device data");
        }
        return jsonobject;
    }

    /**
	 * @throws IllegalStateException if invalid device data exists
	 * @return JSONObject
	 */
    @Override
    public org.json.JSONObject getResultJson()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("device_id", device.getId());
            jsonobject
                .put("app_uid", SessionManager.getInstance().getApp().getUid());
        }
        catch (JSONException jsonexception)
        {
            throw new IllegalStateException("Invalid device data");
        }
        return jsonobject;
    }

    /**
     * Argument order: s is password, s1 passwordConfirm, s2 email, s3 name, s4 newLogin and s5
     * userPrefs, followed by the user and the device.
     */
    public RegisterRequest(RequestCallback requestcallback, String s, String s1, String s2, String s3, String s4,
        String s5, User user1, Device deviceinfo)
    {
        super(requestcallback);
        device = deviceinfo;
        password = s;
        passwordConfirm = s1;
        email = s2;
        user = user1;
        name = s3;
        newLogin = s4;
        userPrefs = s5;
    }
}
