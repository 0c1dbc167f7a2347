/*
 * Shares one GMT time zone for date formatting.
 */
package dateutil;

import java.util.TimeZone;

/** Time zones the date formats use. */
public final class DateFormats {

    public static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    private DateFormats() {
    }
}
