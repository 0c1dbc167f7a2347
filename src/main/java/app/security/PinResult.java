/*
 * Mutable result holder. Each one-argument constructor sets one field and leaves the other null,
 * and the no-argument constructor leaves both null so they can be assigned later.
 */
package app.security;

/**
 * Outcome of a PIN operation, posted to the lock screen's live data: the value on success, or
 * the error (an exception, or the message and code of a failed key operation) when it failed.
 */
public class PinResult {
    public Object value;
    public Object error;

    public PinResult() {
    }

    public PinResult(Object value) {
        this.value = value;
    }

    /**
     * An Exception argument selects this overload over the Object one, so it lands in error and
     * not in value.
     */
    public PinResult(Exception error) {
        this.error = error;
    }
}
