package garteto.request;

/**
 * <p>
 * Notifies client code about request results.
 * </p>
 * 
 */
public interface ResponseListener {

  /**
   * Notifies that request has been processed.
   *
   */
  void onSuccess(RequestResult task);

  /**
   * Notifies that given task has thrown an exception. Check stack trace for
   * possible reasons.
   *
   * @param t exception has happened
   */
  void onError(RequestResult task, Exception t);

}
