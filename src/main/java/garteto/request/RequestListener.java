/*
 * Reacts to the end of a wrapped request. An auth-requiring request must finish while the session
 * is AUTHENTICATING, or an AssertionError is thrown. On error the session is marked FAILED; on
 * success the device id is copied into the session user. setCallback must run before either method
 * fires, because both read the session manager through callback.
 */
package garteto.request;

final class RequestListener
	implements ResponseListener
{
	final RequestResult request;
	GameController callback;

	@Override
	public void onError(RequestResult req, Exception exception)
	{
		SessionManager sessionManager = this.callback.getSessionManager();
		if ((this.request.requiresAuth) && (sessionManager.getState() != SessionState.AUTHENTICATING))
		{
			throw new AssertionError();
		}
                               
		sessionManager.setState(SessionState.FAILED);
		RequestResult.finish(this.request, null);
	}

	@Override
	public void onSuccess(RequestResult req2)
	{
		SessionManager sessionManager = this.callback.getSessionManager();
		if ((this.request.requiresAuth) && (sessionManager.getState() != SessionState.AUTHENTICATING))
		{
			throw new AssertionError();
		}
		// Success needs a device id. A null id throws IllegalStateException before the user is
		// touched.
		if (sessionManager.getDevice().getId() == null)
		{
			throw new IllegalStateException();
		}
		sessionManager.getUser().setDeviceId(sessionManager.getDevice().getId());

		RequestResult.finish(this.callback, null);
	}

	RequestListener(RequestResult request)
	{
		this.request = request;
		this.callback = null;
	}

	void setCallback(GameController game) {
		this.callback = game;
	}
}
