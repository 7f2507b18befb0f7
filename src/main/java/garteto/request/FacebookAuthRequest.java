/*
 * Describes a POST to /service/user/<device id>/fbauth, taking the id from the Device passed in
 * rather than from the session. getErrorJson packs the five fb strings and the user's JSON.
 * getResultJson packs the device id and the session app's uid.
 */
package garteto.request;

import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.User;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookAuthRequest extends Request
{

    @Override
    public String getUrl()
    {
        return String.format("/service/user/%s/fbauth", new Object[] {
            device.getId()
        });
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    protected Device device;
    protected User user;
    protected String fbId;
    protected String fbName;
    protected String fbEmail;
    protected String fbProfileUrl;
    protected String fbToken;

    @Override
    public org.json.JSONObject getErrorJson()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            // org.json drops a key whose value is put as null, so any fb field passed as null is
            // simply absent from the object.
            jsonobject.put("fb_email", fbEmail);
            jsonobject.put("fb_name", fbName);
            jsonobject.put("fb_id", fbId);
            jsonobject.put("fb_token", fbToken);
            jsonobject.put("fb_profile_url", fbProfileUrl);
            jsonobject.put("user", user.toJson());
        }
        catch (JSONException jsonexception)
        {
            // JSON failures surface as IllegalStateException; a null user fails earlier with a
            // NullPointerException from toJson.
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
            jsonobject.put("app_uid",
                SessionManager.getInstance().getApp().getUid());
        }
        catch (JSONException jsonexception)
        {
            throw new IllegalStateException("Invalid device data");
        }
        return jsonobject;
    }

    /**
     * Arguments map in order: s to fbId, s1 to fbName, s2 to fbEmail, s3 to fbProfileUrl and s4 to
     * fbToken, then the user and device.
     */
    public FacebookAuthRequest(RequestCallback requestcallback, String s, String s1, String s2, String s3,
        String s4, User user1, Device deviceinfo)
    {
        super(requestcallback);
        device = deviceinfo;
        user = user1;
        fbId = s;
        fbName = s1;
        fbEmail = s2;
        fbProfileUrl = s3;
        fbToken = s4;
    }
}
