package garteto.network;

/**
 * Life cycle of a Request.
 */
public enum RequestStatus {
    IDLE,
    ENQUEUED,
    EXECUTING,
    COMPLETED,
    FAILED,
    CANCELLED
}
