/*
 * Checked exception, so callers must catch or declare it; the second constructor keeps the
 * underlying failure as its cause.
 */
package app.connection;

/**
 * A printer connection that could not be opened.
 */
public class ConnectionException extends Exception {

    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
