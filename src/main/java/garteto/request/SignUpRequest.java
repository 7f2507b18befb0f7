/*
 * Builds a POST to a user's updatepicture path, keyed by the device id. One JSON object holds the
 * picture URL and the user, the other the device id.
 */
package garteto.request;

import com.taldetor.android.api.model.Device;
import com.taldetor.android.api.model.User;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST that sets the user's picture to an image URL (such as the Facebook profile picture).
 */
class SignUpRequest extends Request {

	protected Device device;
	protected User user;
	protected String pictureUrl;

	@Override
	public String getUrl() {
		// The id is read when the URL is built, so the device should have its server id by then.
		return String.format("/service/user/%s/updatepicture", device.getId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getErrorJson() {
		JSONObject json = new JSONObject();
		try {
			// org.json drops a key put with a null value, so a null pictureUrl leaves
			// "picture_url" out.
			json.put("picture_url", pictureUrl);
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
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid device data");
		}
		return json;
	}

	/**
	 * Arguments come in a different order than the fields: pictureUrl, user, then device.
	 */
	public SignUpRequest(RequestCallback callback, String pictureUrl, User user, Device device) {
		super(callback);
		this.device = device;
		this.pictureUrl = pictureUrl;
		this.user = user;
	}
}
