/*
 * Describes a GET to the app extension endpoint, whose path embeds the app's uid, so uid "abc"
 * gives "/service/app/abc/ext". The error JSON holds the app uid, plus the user's JSON only when
 * the user is registered.
 */
package garteto.request;

import com.taldetor.android.api.model.User;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class AppExtensionRequest extends Request
{
	private final com.taldetor.android.api.model.App app;
	private final com.taldetor.android.api.model.Device session;
	private final User user;

	@Override
	public String getUrl()
	{
		return String.format("/service/app/%s/ext", app.getUid());
	}

	@Override
	public JSONObject getErrorJson()
	{
		JSONObject json = new JSONObject();
		// A JSONException while filling the object is rethrown as IllegalStateException, so
		// callers never see a checked exception here.
		try
		{
			json.put("app_uid", app.getUid());
			if (user.isRegistered())
			{
				json.put("user", user.toJson());
			}
		}
		catch (JSONException e)
		{
			throw new IllegalStateException("Invalid device data");
		}
		return json;
	}

	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.GET;
	}

	public AppExtensionRequest(RequestCallback callback, com.taldetor.android.api.model.App app, com.taldetor.android.api.model.Device session, User user)
	{
		super(callback);
		this.app = app;
		this.session = session;
		this.user = user;
	}
}
