/*
 * Checked exception that carries an integer code with its message, and optionally wraps a cause
 * exception.
 */
package app.core;

public final class CodedException extends Exception {

    public final int code;

    public CodedException(final String msg, final int code) {
        super(msg);
        this.code = code;
    }

    public CodedException(final int code, final String msg, final Exception e) {
        super(msg, e);
        this.code = code;
    }
}
