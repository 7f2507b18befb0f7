/*
 * Describes a POST to the device's "updatefbconnection" endpoint, so device id 7 gives
 * "/service/user/7/updatefbconnection". The error JSON carries the five fb_ values plus the user's
 * JSON. The result JSON carries the device id. It also serves as a SocialConnectionRequest, and
 * each builder turns a JSONException into IllegalStateException.
 */
package garteto.request;

import com.taldetor.android.api.model.User;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateFacebookConnectionRequest extends Request implements SocialConnectionRequest
{
	protected com.taldetor.android.api.model.Device device;
	protected User user;
    protected String fbId;
    protected String fbName;
    protected String fbEmail;
    protected String fbProfileUrl;
    protected String fbToken;

	@Override
	public String getUrl()
	{
		return String.format("/service/user/%s/updatefbconnection", device.getId());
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
			// None of the five fb_ values is checked for null before it is put, unlike the
			// password in UpdateEmailRequest.
			json.put("fb_email", fbEmail);
			json.put("fb_name", fbName);
			json.put("fb_id", fbId);
			json.put("fb_token", fbToken);
			json.put("fb_profile_url", fbProfileUrl);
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
			json.put("device_id", device.getId());
		}
		catch (JSONException e)
		{
			throw new IllegalStateException("Invalid device data");
		}
		return json;
	}

	/**
	 * Argument order is id, name, email, profile url, token, then user and device. Swapping two of
	 * the string arguments still compiles, so callers must match this order.
	 */
	public UpdateFacebookConnectionRequest(RequestCallback callback, String fbId, String fbName, String fbEmail, String fbProfileUrl, String fbToken, User user, com.taldetor.android.api.model.Device session)
	{
		super(callback);
        this.device = session;
        this.user = user;
        this.fbId = fbId;
        this.fbName = fbName;
        this.fbEmail = fbEmail;
        this.fbProfileUrl = fbProfileUrl;
        this.fbToken = fbToken;
	}
}
