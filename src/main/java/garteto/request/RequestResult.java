package garteto.request;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;

import garteto.network.ApiResponse;
import garteto.network.Request;
import garteto.network.RequestStatus;

import org.json.JSONException;

/**
 * Base of the controllers that send requests to the app's server. A controller submits a request,
 * hears when it is finished (on the main thread), applies the reply in onRequestCompleted and then
 * tells its ResponseListener.
 */
public abstract class RequestResult implements RequestCallback {

    private static final String TAG = RequestResult.class.getSimpleName() + " - ";

    /**
     * Set when the last submitted request needed a session.
     */
    boolean requiresAuth = false;
    private final SessionManager sessionManager;
    ResponseListener listener;
    private boolean completed = false;

    RequestResult(SessionManager sessionManager, ResponseListener listener) {
        this.sessionManager = sessionManager;
        this.listener = listener;
    }

    /**
     * True when the controller may only send while a session is open.
     */
    boolean isSessionRequired() {
        return false;
    }

    /**
     * Applies a reply; false reports an error to the listener.
     */
    abstract boolean onRequestCompleted(Request request, ApiResponse response) throws JSONException;

    /**
     * Clears the state of an earlier request before a new one is submitted.
     */
    void reset() {
        completed = false;
    }

    RequestCallback getCallback() {
        return this;
    }

    void submit(Request request) {
        requiresAuth = isSessionRequired();
        if (requiresAuth && !sessionManager.hasSession()) {
            finish(this, new IllegalStateException("No session"));
            return;
        }
        sessionManager.getClient().execute(request);
    }

    void markCompleted() {
        completed = true;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public User getSessionUser() {
        return sessionManager.getUser();
    }

    public ResponseListener getListener() {
        return listener;
    }

    /**
     * The server answered for another user than the session's: the cached session is dropped and a
     * new one started.
     */
    void onUserChanged() {
        new SessionUpdater().clearSessionCache();
        sessionManager.startSession();
    }

    public void onRequestStarted(Request request) {
        Logger.debug(TAG, "onRequestStarted() - req:", request.getUrl());
    }

    public void onRequestFinished(Request request) {
        try {
            if (request.getState() == RequestStatus.COMPLETED) {
                if (onRequestCompleted(request, request.getResponse()))
                    finish(this, null);
                else
                    finish(this, new Exception("Request failed: " + request.getResponse()));
            } else {
                finish(this, request.getException());
            }
        } catch (JSONException e) {
            finish(this, e);
        }
    }

    /**
     * Marks the controller completed and tells its listener: an Exception as the result is an
     * error, anything else a success.
     */
    static void finish(RequestResult result, Object error) {
        result.markCompleted();
        if (result.listener == null)
            return;
        if (error instanceof Exception)
            result.listener.onError(result, (Exception) error);
        else
            result.listener.onSuccess(result);
    }
}
