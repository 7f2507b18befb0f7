package garteto.request;

import garteto.network.Request;

/**
 * <p>
 * A callback to get information about request processing stages as started and
 * finished.
 * </p>
 * 
 */
public interface RequestCallback {

  /**
   * Indicates that request has been created and is about to be processed.
   * 
   * @param req
   *          request being processed
   */
  void onRequestStarted(Request req);

  /**
   * Indicates that given request has been processed.
   * 
   * @param req
   *          request being processed
   */
  void onRequestFinished(Request req);

}
