/*
 * Builds a POST to the friend unfollow path, keyed by this device's id, with both users serialised
 * under "user" and "user2".
 */
package garteto.request;

import com.taldetor.android.api.model.User;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs a pair of users to the friend unfollow endpoint: user stops following user2.
 */
class UnfollowRequest extends Request {

	protected User user;
	protected User otherUser;

	@Override
	public String getUrl() {
		// The path uses the singleton's device id, not an id taken from either user.
		return String.format("/service/friend/%s/unfollow", SessionManager.getInstance().getDevice().getId());
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getErrorJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("user", user.toJson());
			json.put("user2", otherUser.toJson());
		} catch (JSONException e) {
			throw new IllegalStateException("Invalid device data");
		}
		return json;
	}

	@Override
	public JSONObject getResultJson() {
		// The second object is always empty.
		return new JSONObject();
	}

	public UnfollowRequest(RequestCallback callback, User user, User otherUser) {
		super(callback);
		this.user = user;
		this.otherUser = otherUser;
	}
}
