/*
 * Listener for the location update started by ReverseGeocodeThread: onSuccess calls isStatus260 on
 * the result cast to LoginManager, and errors are ignored.
 */
package garteto.network;

import garteto.request.LoginManager;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;

class RequestCallback implements ResponseListener {
   final ReverseGeocodeThread thread;

   RequestCallback(ReverseGeocodeThread thread) {
      this.thread = thread;
   }

   public void onSuccess(RequestResult result) {
      ((LoginManager)result).isStatus260();
   }

   public void onError(RequestResult result, Exception e) {
   }
}
