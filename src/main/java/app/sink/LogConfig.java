/*
 * Holds one shared java.util.logging logger named app.sink; the class cannot be instantiated.
 */
package app.sink;

import java.util.logging.Logger;

/** The logger of the file sinks that the disk cache editors open. */
public final class LogConfig {
    public static final Logger logger = Logger.getLogger("app.sink");

    private LogConfig() {
    }
}
