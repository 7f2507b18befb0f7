/*
 * Describes a GET to the ban path of a given device. One JSON object pairs the session user with a
 * target user id, and the other holds the device id.
 */
package garteto.request;

import com.taldetor.android.api.model.Device;
import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class BanUserRequest extends Request {

	protected Device device;
	protected Integer userId;
	

	@Override
	public String getUrl() {
		// Uses the device passed to the constructor, not the session device.
		return String.format("/service/user/%s/ban", device.getId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public JSONObject getErrorJson() {
		JSONObject json = new JSONObject();

		try {
			json.put("user", SessionManager.getInstance().getUser().toJson());
			// org.json drops a key whose value is null, so a null userId leaves user_id2 out.
			json.put("user_id2", userId);
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid device data");
		}

		return json;
	}

	@Override
	public JSONObject getResultJson() {
		JSONObject json = new JSONObject();

		try {
			json.put("device_id", device.getId());
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid device data");
		}

		return json;
	}

	public BanUserRequest(RequestCallback callback, Integer u, Device d) {
		super(callback);
		device = d;
		userId = u;
	
	}
}
