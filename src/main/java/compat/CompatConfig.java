/*
 * A static int bit set shared by the whole process; the class can't be instantiated.
 */
package compat;

/** Process-wide compatibility switches, as a bit set; none are set by default. */
public final class CompatConfig {
    public static int flags;

    private CompatConfig() {
    }
}
