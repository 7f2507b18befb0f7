/*
 * Describes a POST to /service/user/<device id>/updatepass, with the id from the Device passed in.
 * getErrorJson holds the new password, its confirmation and the user's JSON, and getResultJson
 * holds the device id. The two passwords are stored as given and are not compared here.
 * LoginManager.updatePassword builds it, and when the reply comes back only the status is
 * recorded.
 */
package garteto.request;

import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.User;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class UpdatePasswordRequest extends Request
{

    @Override
    public String getUrl()
    {
        return String.format("/service/user/%s/updatepass", new Object[] {
            device.getId()
        });
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    protected Device device;
    protected String newPassword;
    protected String confirmPassword;
    protected User user;

    @Override
    public org.json.JSONObject getErrorJson()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            // Keys are new_password and confirm_new_password; a null value drops its key.
            jsonobject.put("new_password", newPassword);
            jsonobject.put("confirm_new_password", confirmPassword);
            jsonobject.put("user", user.toJson());
        }
        catch (JSONException jsonexception1)
        {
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
            // A JSONException here is rethrown unchecked as IllegalStateException.
            jsonobject.put("device_id", device.getId());
        }
        catch (JSONException jsonexception)
        {
            throw new IllegalStateException("Invalid device data");
        }
        return jsonobject;
    }

    /**
     * s is the new password and s1 its confirmation.
     */
    public UpdatePasswordRequest(RequestCallback requestcallback, String s, String s1, User user1,
        Device deviceinfo)
    {
        super(requestcallback);
        device = deviceinfo;
        newPassword = s;
        confirmPassword = s1;
        user = user1;
    }
}
