/*
 * Lists session states; ControllerRequestObserver expects AUTHENTICATING and sets FAILED on error.
 */
package garteto.request;

public enum SessionState {
    AUTHENTICATED,
    AUTHENTICATING,
    DEVICE_KNOWN,
    DEVICE_UNKNOWN,
    DEVICE_VERIFIED,
    FAILED,
    INITIAL,
    READY
}
