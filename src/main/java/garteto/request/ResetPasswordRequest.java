/*
 * Describes a POST to the reset-password path of a given device. One object carries the email with
 * the user's JSON, and the other holds the device id.
 */
package garteto.request;

import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.User;
import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordRequest extends Request {

	protected User user;
	protected Device device;
	protected String email;

	@Override
	public String getUrl() {
		return String.format("/service/user/%s/resetpassword", device.getId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getErrorJson() {
		JSONObject json = new JSONObject();

		try {
			// org.json leaves a null email address out of the object.
			json.put("email", email);
			json.put("user", user.toJson());
		} catch (JSONException e) {
			// Any JSONException here becomes an IllegalStateException, so callers have no checked
			// exception to handle.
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

	public ResetPasswordRequest(RequestCallback callback, String emailAddress, User u,
			Device d) {
		super(callback);
		device = d;
		email = emailAddress;
		user = u;
	}
}
