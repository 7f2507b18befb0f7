package garteto.exception;

/**
 * Unchecked exception carrying an integer code; the code stays 0 unless the two-argument
 * constructor sets it.
 */
public class CodedException extends RuntimeException {

    private int code = 0;

    public CodedException(String message) {
        super(message);
    }

    public CodedException(String message, int error) {
        super(message);
        code = error;
    }
}
