/*
 * Describes a POST login for a device, with the device id in the path, so id 42 gives
 * "/service/user/42/login". The error JSON carries the password, the login or email, and the
 * user's JSON. The result JSON carries the device id and the session app's uid. Both turn a
 * JSONException into IllegalStateException.
 */
package garteto.request;

import com.taldetor.android.api.model.User;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRequest extends Request
{
	protected com.taldetor.android.api.model.Device session;
	protected String password;
	protected String loginOrEmail;
	protected User user;

	@Override
	public String getUrl()
	{
		return String.format("/service/user/%s/login", session.getId());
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
			json.put("password", password);
			json.put("login_or_email", loginOrEmail);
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
			// The app uid comes from the SessionManager singleton, not from a constructor
			// argument.
			json.put("app_uid", SessionManager.getInstance().getApp().getUid());
		}
		catch (JSONException e)
		{
			throw new IllegalStateException("Invalid device data");
		}
		return json;
	}

	public LoginRequest(RequestCallback callback, String loginOrEmail, String password, User user, com.taldetor.android.api.model.Device device)
	{
		super(callback);
		this.session = device;
		this.password = password;
		this.loginOrEmail = loginOrEmail;
		this.user = user;
	}
}
