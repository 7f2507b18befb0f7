/*
 * Describes a GET to /service/user/<device id>/findbylocation, with the id taken from the
 * SessionManager each time getUrl runs. getErrorJson serialises the user, the search location and
 * the exclude_followings flag. getResultJson is always empty.
 */
package garteto.request;

import com.taldetor.android.api.model.User;
import com.taldetor.android.api.model.UserLocation;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class FindByLocationRequest extends Request
{

    @Override
    public String getUrl()
    {
        return String.format("/service/user/%s/findbylocation", new Object[] {
            SessionManager.getInstance().getDevice().getId()
        });
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.GET;
    }

    protected User user;
    protected UserLocation location;
    protected boolean excludeFollowings;

    @Override
    public org.json.JSONObject getErrorJson()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            // Both user and location must be non-null here, since toJson is called on each.
            jsonobject.put("user", user.toJson());
            // The flag is stored as a JSON boolean, not as a string.
            jsonobject.put("exclude_followings", excludeFollowings);
            jsonobject.put("location", location.toJson());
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

    /**
     * flag becomes excludeFollowings; user and location are kept as given.
     */
    public FindByLocationRequest(RequestCallback requestcallback, User user1, UserLocation userlocation, boolean flag)
    {
        super(requestcallback);
        user = user1;
        location = userlocation;
        excludeFollowings = flag;
    }
}
