/*
 * Offers three small helpers, each under several alias names that only delegate: an intent extra
 * test, a label builder and a trimmer for both ends of a string. None of them keeps state;
 * appendNumber changes only the builder it is given.
 */
package intents;

import android.app.Activity;
import android.widget.TextView;

/**
 * Static helpers of the transaction screens: whether an intent extra has a value, labels built
 * from a bill number field, and text trimmed at its ends.
 */
public final class IntentExtraChecker {
    private IntentExtraChecker() {
    }

    /** Whether the screen's intent extra key equals value, ignoring case. */
    public static boolean hasExtra(Object screen, String key, String value) {
        // Anything that is not an Activity, or an activity without an intent, counts as not having
        // the extra.
        if (!(screen instanceof Activity) || ((Activity) screen).getIntent() == null) {
            return false;
        }
        String extra = ((Activity) screen).getIntent().getStringExtra(key);
        // A missing extra never matches. Case is ignored, so "Sale" matches "SALE".
        return extra != null && extra.equalsIgnoreCase(value);
    }

    public static boolean isExtraEqual(Object screen, String key, String value) {
        return hasExtra(screen, key, value);
    }

    public static boolean extraEquals(Object screen, String key, String value) {
        return hasExtra(screen, key, value);
    }

    public static boolean hasExtraValue(Object screen, String key, String value) {
        return hasExtra(screen, key, value);
    }

    public static boolean matchesExtra(Object screen, String key, String value) {
        return hasExtra(screen, key, value);
    }

    /** The builder's text (such as a series prefix) followed by the number typed in field. */
    public static String appendNumber(TextView field, StringBuilder builder) {
        // The builder itself is extended, so reusing it appends the number again. A builder
        // holding "INV-" and a field showing "42" give "INV-42".
        return builder.append(field.getText().toString()).toString();
    }

    public static String appendText(TextView field, StringBuilder builder) {
        return appendNumber(field, builder);
    }

    public static String appendFieldText(TextView field, StringBuilder builder) {
        return appendNumber(field, builder);
    }

    public static String formatTitle(TextView field, StringBuilder builder) {
        return appendNumber(field, builder);
    }

    public static String buildNumberLabel(TextView field, StringBuilder builder) {
        return appendNumber(field, builder);
    }

    /** text without its last fromEnd and first fromStart characters; "" when too short. */
    public static String trimEnd(String text, int fromEnd, int fromStart) {
        // A null text, or one shorter than the two counts together, gives ""; a text exactly that
        // long also gives "".
        if (text == null || text.length() < fromEnd + fromStart) {
            return "";
        }
        // fromEnd comes first among the arguments: ("ABC123", 2, 1) gives substring(1, 4), which
        // is "BC1".
        return text.substring(fromStart, text.length() - fromEnd);
    }

    public static String trimEnds(String text, int fromEnd, int fromStart) {
        return trimEnd(text, fromEnd, fromStart);
    }

    public static String truncate(String text, int fromEnd, int fromStart) {
        return trimEnd(text, fromEnd, fromStart);
    }

    public static String removeTrailing(String text, int fromEnd, int fromStart) {
        return trimEnd(text, fromEnd, fromStart);
    }
}
