/*
 * Drives a login. login builds a LoginRequest from the credentials, the session user and the
 * session device, clears state, and submits it. Only a 200 reply changes anything: the session
 * user is updated from the reply's "user" object and cached as "si_user" if it is now logged in.
 * The whole reply is then passed to SessionUpdater.handleAuthResponse.
 */
package garteto.request;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;

import garteto.util.AlbumCache;
import garteto.network.ApiResponse;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseHandler extends RequestResult
{
	/**
	 * The tag ends in " - " so logged values read after the class name.
	 */
	private static final String logTag = new StringBuilder(LoginResponseHandler.class.getSimpleName()).append(" - ").toString();

	private User sessionUser = null;
	private int statusCode = 300;

	public LoginResponseHandler(ResponseListener listener)
	{
		super(SessionManager.getInstance(), listener);
	}

	@Override
	boolean isSessionRequired()
	{
		return true;
	}

    public void login(String login, String password)
    {
        com.taldetor.android.api.model.Device sessionDevice = SessionManager.getInstance().getDevice();
        
        User user = requireSessionUser();
		LoginRequest loginRequest = new LoginRequest(getCallback(), login, password, user, sessionDevice);
        reset();
        // The status goes back to 300 so isSuccess reads false until the new reply arrives.
        statusCode = 300;
        submit(loginRequest);
    }

	@Override
	boolean onRequestCompleted(Request req, ApiResponse res) throws JSONException
	{
		Logger.debug(logTag, "onRequestCompleted() - req:", req, " res:", res);

		SessionManager sessionManager = getSessionManager();
		statusCode = res.getStatusCode();
		JSONObject jsonData = res.getJson();

		switch (statusCode)
		{
		case 200:
			// A 200 reply without "user" makes getJSONObject throw JSONException. That exception
			// leaves onRequestCompleted before any caching or SessionUpdater call.
			JSONObject updatedUserJson = jsonData.getJSONObject("user");
			SessionManager.getInstance().getUser().update(updatedUserJson);

			// Caching runs after the update, so the stored JSON reflects the reply's user data.
			if (SessionManager.getInstance().getUser().isLoggedIn()) {
				AlbumCache albumCache = new AlbumCache();
				albumCache.save(
						SessionManager.getInstance().getContext(), 
						"si_user", 
						SessionManager.getInstance().getUser().toJson());
			}

			SessionUpdater sessionUpdater = new SessionUpdater();
			sessionUpdater.handleAuthResponse(jsonData);
			break;
		}
		return true;
	}

	/**
	 * Keeps the first user found and throws IllegalStateException when the session has none.
	 */
	public User requireSessionUser()
	{
		if (sessionUser == null)
		{
			sessionUser = super.getSessionUser();
			if (sessionUser == null)
			{
				throw new IllegalStateException("No session user assigned");
			}
		}
		return sessionUser;
	}

	public boolean isSuccess()
	{
		return statusCode == 200;
	}
}
