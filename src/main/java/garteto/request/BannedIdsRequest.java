/*
 * Describes a GET to /service/user/<device id>/bannedids, with the id read from the SessionManager
 * each time getUrl runs. getErrorJson carries the given user's JSON under "user", and
 * getResultJson is empty.
 */
package garteto.request;

import com.taldetor.android.api.model.User;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class BannedIdsRequest extends Request
{

    @Override
    public String getUrl()
    {
        return String.format("/service/user/%s/bannedids", new Object[] {
            SessionManager.getInstance().getDevice().getId()
        });
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.GET;
    }

    protected User user;

    @Override
    public org.json.JSONObject getErrorJson()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            // A JSONException while serialising is rethrown unchecked, so callers of getErrorJson
            // never handle a checked exception; a null user fails here on toJson.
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
        // A fresh, empty object on every call.
        JSONObject jsonobject = new JSONObject();
        return jsonobject;
    }

    public BannedIdsRequest(RequestCallback requestcallback, User user1)
    {
        super(requestcallback);
        user = SessionManager.getInstance().getUser();
        user = user1;
    }
}
