package garteto.network;

/**
 * HTTP method a request asks for. The connector always POSTs, so the method travels inside the
 * request envelope.
 */
public enum HttpMethod {
    GET,
    POST
}
