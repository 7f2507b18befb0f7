/*
 * Describes a POST to /service/user/<device id>/updatename for renaming the given user.
 * getErrorJson holds new_name and the user's JSON, and getResultJson holds the device id.
 * LoginManager.updateName builds it, and when the reply comes back LoginManager applies the
 * reply's user object to the session user.
 */
package garteto.request;

import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.User;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateNameRequest extends Request
{

    @Override
    public String getUrl()
    {
        // The device id comes from the Device given at construction, not from SessionManager.
        return String.format("/service/user/%s/updatename", new Object[] {
            device.getId()
        });
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    protected User user;
    protected String newName;
    protected Device device;

    @Override
    public org.json.JSONObject getErrorJson()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            // A null name leaves the new_name key out of the object.
            jsonobject.put("new_name", newName);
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
            // JSON errors become IllegalStateException, so no checked exception reaches the
            // caller.
            jsonobject.put("device_id", device.getId());
        }
        catch (JSONException jsonexception1)
        {
            throw new IllegalStateException("Invalid device data");
        }
        return jsonobject;
    }

    /**
     * s is the new name.
     */
    public UpdateNameRequest(RequestCallback requestcallback, String s, User user1, Device deviceinfo)
    {
        super(requestcallback);
        device = deviceinfo;
        newName = s;
        user = user1;
    }
}
