/*
 * Listens for the outcome of a GameController request during authentication. A failure marks the
 * session FAILED and reports the error, while a success copies the device id onto the session
 * user. Both paths end by finishing the controller with a null argument.
 */
package garteto.request;

import com.taldetor.android.Logger;

final class ControllerRequestObserver implements ResponseListener {
    /**
     * parent and controller are set to the same GameController.
     */
    final GameController parent;

    final GameController controller;

    ControllerRequestObserver(GameController gameController) {
        parent = gameController;
        controller = gameController;
    }

    @Override
    public void onError(RequestResult sender, Exception e) {
        Logger.debug(GameController.TAG, "GameRequestControllerObserver:requestControllerDidFail", e.getMessage());

        SessionManager session = controller.getSessionManager();

        // the session must still be authenticating when the response arrives
        if (parent.strictMode && session.getState() != SessionState.AUTHENTICATING) throw new AssertionError();

        // The state is set to FAILED even when strictMode is off and the state was something other
        // than AUTHENTICATING.
        session.setState(SessionState.FAILED);
        controller.reportError(e);
        RequestResult.finish(controller, null);
    }

    @Override
    public void onSuccess(RequestResult sender) {
        Logger.debug(GameController.TAG, "GameRequestControllerObserver:requestControllerDidReceiveResponse");

        SessionManager session = controller.getSessionManager();

        if (parent.strictMode && session.getState() != SessionState.AUTHENTICATING) throw new AssertionError();
        // A success without a device id throws before finish runs.
        if (session.getDevice().getId() == null) {
            throw new IllegalStateException();
        }

        session.getUser().setDeviceId(session.getDevice().getId());

        RequestResult.finish(controller, null);
    }
}
