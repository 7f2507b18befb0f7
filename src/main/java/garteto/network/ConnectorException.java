package garteto.network;

/**
 * A post that failed in transport or returned text that is not a JSON array.
 */
public class ConnectorException extends Exception {

    public ConnectorException(Throwable cause) {
        super(cause);
    }
}
