/*
 * Describes a POST to the update-login path of a given device. One object carries the new login
 * and the user's JSON, and the other holds the device id.
 */
package garteto.request;

import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.User;
import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateLoginRequest extends Request {

    protected User user;
    protected Device device;
    protected String newLogin;

    @Override
    public String getUrl() {
        return String.format("/service/user/%s/updatelogin", device.getId());
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public JSONObject getErrorJson() {
        JSONObject json = new JSONObject();

        try {
        	// org.json drops a null new login, so the object then holds only the user.
        	json.put("new_login", newLogin);
            json.put("user", user.toJson());
        }
        catch(JSONException e) {
        	// Whichever put fails, the same IllegalStateException message is used.
        	throw new IllegalStateException("Invalid device data");
        }


        return json;
    }

    @Override
    public JSONObject getResultJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("device_id", device.getId());
        }
        catch(JSONException e) {
        	throw new IllegalStateException("Invalid device data");
        }

        return json;
    }

    public UpdateLoginRequest(RequestCallback callback, String newlogin, User u, Device d) {
        super(callback);
        // The device given here fixes both the URL path and device_id; neither is read from the
        // session.
        device = d;
        newLogin = newlogin;
        user = u;
    }
}
