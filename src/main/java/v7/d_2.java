/*
 * Checked exception that holds only a message string and no cause.
 */
package v7;

/** Thrown when the receipt markup holds an invalid tag attribute. */
public class d_2 extends Exception {

    public d_2(String message) {
        super(message);
    }
}
