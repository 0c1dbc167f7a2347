/*
 * Checked exception that keeps the code of the failing step beside the message and the underlying
 * cause.
 */
package app.security;

/** A failed operation on the PIN's key, with a numeric code telling which step failed. */
public final class PinException extends Exception {
    /**
     * Boxed, so the code can be null.
     */
    public final Integer code;

    public PinException(String message, Integer code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
