/*
 * Holds a zero default constant; loading the class looks up the UTC time zone.
 */
package app.core;

import java.util.TimeZone;

public abstract class Defaults {
    public static final int DEFAULT_VALUE = 0;

    static {
        TimeZone.getTimeZone("UTC");
    }
}
