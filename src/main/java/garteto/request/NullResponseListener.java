/*
 * A ResponseListener whose success and error callbacks both do nothing; the manager it receives is
 * only stored.
 */
package garteto.request;

class NullResponseListener implements ResponseListener {
  final SessionManager sessionState;

  NullResponseListener(SessionManager sessionManager) {
    this.sessionState = sessionManager;
  }

  @Override
  public void onSuccess(RequestResult task) {

  }

  @Override
  public void onError(RequestResult task, Exception e) {

  }
}
