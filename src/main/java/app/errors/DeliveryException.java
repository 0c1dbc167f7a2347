/*
 * An unchecked exception that carries a message and the original failure as its cause.
 */
package app.errors;

/** Wraps a failure that could not be handed to anyone who was still listening for it. */
public final class DeliveryException extends IllegalStateException {
    public DeliveryException(String message, Throwable cause) {
        super(message, cause);
    }
}
