/*
 * Provides a fixed size limit of 512 through a static accessor.
 */
package melnoria.gstbillingapp.callbacks;

public abstract class Limits {
    public static int getMaxSize() {
        return 512;
    }
}
