/*
 * Describes a POST to the logout path of a given device. It sends the user's JSON in one object,
 * and the device id with the session app's uid in the other.
 */
package garteto.request;

import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.User;
import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutRequest extends Request {

	protected User user;
	protected Device device;

	@Override
	public String getUrl() {
		return String.format("/service/user/%s/logout", device.getId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getErrorJson() {
		JSONObject json = new JSONObject();

		try {
			// Writes the device id into the shared user object before serializing, so the change
			// stays on that user after this call.
			user.setDeviceId(device.getId());
			json.put("user", user.toJson());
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
			// The app uid comes from the session singleton, not from the constructor arguments.
			json.put("app_uid", SessionManager.getInstance().getApp().getUid());
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid device data");
		}

		return json;
	}

	public LogoutRequest(RequestCallback callback, User u, Device d) {
		super(callback);
		device = d;
		user = u;
	}
}
