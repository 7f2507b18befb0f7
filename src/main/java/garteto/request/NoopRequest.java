/*
 * A RequestResult that requires a session and answers every completed request with false, ignoring
 * the response; the first manager argument is only stored, the second goes to the superclass.
 */
package garteto.request;

import garteto.network.ApiResponse;
import garteto.network.Request;

class NoopRequest extends RequestResult {
  final SessionManager sessionState;

  NoopRequest(SessionManager sessionManager, SessionManager sessionManager1,
      ResponseListener responseListener) {
    super(sessionManager1, responseListener);
    this.sessionState = sessionManager;
  }

  @Override
  boolean isSessionRequired() {
    return true;
  }

  @Override
  boolean onRequestCompleted(Request req, ApiResponse response) {
    return false;
  }
}
