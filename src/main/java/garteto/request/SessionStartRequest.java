/*
 * Builds the session-start POST: a fixed path, the device and user serialised into one JSON
 * object, and the app's uid in another.
 */
package garteto.request;

import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.User;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs this device and the session user to open a session; the reply carries the device's id and
 * the session data.
 */
class SessionStartRequest extends Request {

	protected Device device;
	protected User user;

	@Override
	public String getUrl() {
		return "/service/device/session";
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getErrorJson() {
		JSONObject json = new JSONObject();
		try {
			// Serialises the current device and user on each call; a JSON failure becomes
			// IllegalStateException.
			json.put("device", device.toJson());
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
			// Reads the app from the SessionManager singleton, so setApp must have run first, or
			// getApp() returns null.
			json.put("app_uid", SessionManager.getInstance().getApp().getUid());
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid device data");
		}
		return json;
	}

	public SessionStartRequest(RequestCallback callback, Device device, User user) {
		super(callback);
		this.device = device;
		this.user = user;
	}
}
