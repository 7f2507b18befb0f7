/*
 * Describes a POST to /service/friend/<device id>/follow, with the device id taken from the
 * SessionManager. The object from getErrorJson holds one user under "user" and the other under
 * "user2". The result object is always empty.
 */
package garteto.request;

import com.taldetor.android.api.model.User;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class FollowRequest extends Request
{

    @Override
    public String getUrl()
    {
        return String.format("/service/friend/%s/follow", new Object[] {
            SessionManager.getInstance().getDevice().getId()
        });
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    protected User user;
    protected User otherUser;

    @Override
    public org.json.JSONObject getErrorJson()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            // Both users are serialised through toJson, so neither may be null.
            jsonobject.put("user", user.toJson());
            jsonobject.put("user2", otherUser.toJson());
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
        return jsonobject;
    }

    public FollowRequest(RequestCallback requestcallback, User user1, User user2)
    {
        // user1 is stored as user and user2 as otherUser, matching the "user" and "user2" keys
        // above.
        super(requestcallback);
        user = user1;
        otherUser = user2;
    }
}
