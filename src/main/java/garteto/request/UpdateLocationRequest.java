/*
 * Describes a POST to /service/user/<device id>/updatelocation, with the id from the Device passed
 * in. getErrorJson holds only the user's JSON, so the new location travels inside the user object,
 * which LoginManager.updateLocation sets before building this request. getResultJson carries the
 * device id.
 */
package garteto.request;

import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.User;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateLocationRequest extends Request
{

    @Override
    public String getUrl()
    {
        return String.format("/service/user/%s/updatelocation", new Object[] {
            device.getId()
        });
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    protected User user;
    protected Device device;

    @Override
    public org.json.JSONObject getErrorJson()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            // user must be non-null; a JSONException from toJson or put is rethrown unchecked.
            jsonobject.put("user", user.toJson());
        }
        catch (JSONException jsonexception)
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
            jsonobject.put("device_id", device.getId());
        }
        catch (JSONException jsonexception)
        {
            throw new IllegalStateException("Invalid device data");
        }
        return jsonobject;
    }

    public UpdateLocationRequest(RequestCallback requestcallback, User user1, Device deviceinfo)
    {
        super(requestcallback);
        // Both references are kept as given; the user's state is read only when the JSON is built.
        device = deviceinfo;
        user = user1;
    }
}
