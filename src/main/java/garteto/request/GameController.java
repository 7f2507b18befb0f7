/*
 * Opens a session with the server and applies the reply. startSession marks the session
 * AUTHENTICATING, clears earlier state and submits a SessionStartRequest. A reply then comes back
 * through onRequestCompleted, and a transport failure through onRequestFinished. Each failure path
 * sets the state to FAILED and reports the error with the session user's id.
 */
package garteto.request;

import com.taldetor.android.Logger;

import garteto.network.ApiResponse;
import garteto.network.Request;
import garteto.network.RequestStatus;
import garteto.report.ErrorReporter;

import org.json.JSONException;

/**
 * Starts a session: the server identifies this device and answers with the session data (an
 * anonymous user for a new device), which SessionUpdater stores.
 */
public class GameController extends RequestResult {

    static final String TAG = GameController.class.getSimpleName() + " - ";

    /**
     * Debug builds check that a session start ends while the session is authenticating.
     */
    final boolean strictMode = SessionManager.isDebug();

    public GameController(SessionManager sessionManager, ResponseListener listener) {
        super(sessionManager, listener);
    }

    public void startSession() {
        SessionManager sessionManager = getSessionManager();
        // Set before submitting, so the strictMode check holds when the reply arrives.
        sessionManager.setState(SessionState.AUTHENTICATING);
        reset();
        submit(new SessionStartRequest(getCallback(), sessionManager.getDevice(), getSessionUser()));
    }

    @Override
    boolean onRequestCompleted(Request req, ApiResponse res) throws JSONException {
        Logger.debug(TAG, "onRequestCompleted() - req:", req, " res:", res);
        SessionManager sessionManager = getSessionManager();
        // Only in debug builds: a reply that arrives after the state has moved on throws
        // AssertionError.
        if (strictMode && sessionManager.getState() != SessionState.AUTHENTICATING) throw new AssertionError();
        if (res.getStatusCode() != 200) {
            sessionManager.setState(SessionState.FAILED);
            reportError(new Exception("Session start refused: " + res));
            // false makes RequestResult report an error to the listener.
            return false;
        }
        // The device takes its server data before SessionUpdater applies the rest of the reply.
        sessionManager.getDevice().update(res.getJson().getJSONObject("device"));
        new SessionUpdater().handleAuthResponse(res.getJson());
        return true;
    }

    @Override
    public void onRequestFinished(Request request) {
        // Only session starts that failed in transport land here; completed ones went through
        // onRequestCompleted.
        if (request instanceof SessionStartRequest && request.getState() == RequestStatus.FAILED) {
            getSessionManager().setState(SessionState.FAILED);
            reportError(request.getException());
        }
        // Still called, so the listener hears the outcome.
        super.onRequestFinished(request);
    }

    void reportError(Exception e) {
        Logger.debug(TAG, "session start failed:", e);
        ErrorReporter.report(getSessionManager().getContext(), e, "" + getSessionUser().getId());
    }
}
