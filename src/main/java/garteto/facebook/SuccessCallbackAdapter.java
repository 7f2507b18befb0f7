/*
 * Response listener whose success handler casts the result to UserConnectionHandler and calls
 * isFollowed, discarding the value. Errors are ignored, and a result of another type throws
 * ClassCastException.
 */
package garteto.facebook;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.UserConnectionHandler;

class SuccessCallbackAdapter implements ResponseListener {
    final ExitClickListener parent;

    SuccessCallbackAdapter(ExitClickListener exitClickListener) {
        this.parent = exitClickListener;
    }

    @Override
    public void onSuccess(RequestResult result) {
        ((UserConnectionHandler) result).isFollowed();
    }

    @Override
    public void onError(RequestResult result, Exception exception) {
    }
}
