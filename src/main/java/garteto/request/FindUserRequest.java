/*
 * Describes a GET to the find path of the current session device, carrying the searching user's
 * JSON and the query text; its second JSON builder always returns an empty object.
 */
package garteto.request;

import com.taldetor.android.api.model.User;
import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class FindUserRequest extends Request {

	protected User user;
	protected String query;

    @Override
    public String getUrl() {
        // Reads the device id from the session singleton at call time instead of storing a device.
        return String.format("/service/user/%s/find", SessionManager.getInstance().getDevice().getId());
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public JSONObject getErrorJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("user", user.toJson());
            // org.json leaves out a null query, so the object then holds only the user.
            json.put("query", query);
        }
        catch(JSONException e) {
        	throw new IllegalStateException("Invalid device data");
        }

        return json;
    }

    @Override
    public JSONObject getResultJson() {
        JSONObject json = new JSONObject();

        return json;
    }

    public FindUserRequest(RequestCallback callback, User u, String q) {
        super(callback);
        user = u;
        query = q;
    }
}
