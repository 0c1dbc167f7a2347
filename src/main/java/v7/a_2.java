/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package v7;

/** Thrown when receipt content (such as a QR code) cannot be encoded for the printer. */
public class a_2 extends Exception {

    public a_2(String message) {
        super(message);
    }
}
