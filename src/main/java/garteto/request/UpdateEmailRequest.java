/*
 * Describes a POST that changes the user's email, with the device id in the path, so id 7 gives
 * "/service/user/7/updateemail". The error JSON carries the new email and the user's JSON, and the
 * result JSON carries the device id. A JSONException in either becomes IllegalStateException.
 */
package garteto.request;

import com.taldetor.android.api.model.User;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateEmailRequest extends Request
{
	protected com.taldetor.android.api.model.Device session;
	protected String newEmail;
	protected User user;
	protected String password = null;

	@Override
	public String getUrl()
	{
		return String.format("/service/user/%s/updateemail", session.getId());
	}

	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.POST;
	}

	@Override
	public JSONObject getErrorJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("new_email", newEmail);
			// Without a password, the "password" key is simply not added.
			if (password != null) {
				json.put("password", password);
			}
			json.put("user", user.toJson());
		}
		catch (JSONException e)
		{
			throw new IllegalStateException("Invalid device data");
		}
		return json;
	}

	@Override
	public JSONObject getResultJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("device_id", session.getId());
		}
		catch (JSONException e)
		{
			throw new IllegalStateException("Invalid device data");
		}
		return json;
	}

	public UpdateEmailRequest(RequestCallback callback, String newEmail, String password, User user, com.taldetor.android.api.model.Device session)
	{
		super(callback);
        this.session = session;
        this.newEmail = newEmail;
        this.user = user;
        this.password = password;
	}
}
