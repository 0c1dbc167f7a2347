/*
 * Provides one shared logger named after this class.
 */
package e6;

import java.util.logging.Logger;

/** Holds the logger of the tracing context helpers. */
public final class c_2 {
    public static final Logger c = Logger.getLogger(c_2.class.getName());

    private c_2() {
    }
}
