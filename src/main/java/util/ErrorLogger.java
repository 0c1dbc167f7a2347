/*
 * Static helpers used across the app, in groups. Logging writes the error's text under a tag,
 * defaulting to ErrorLogger. A run of aliases compares an activity's string intent extra with a
 * value, ignoring case. Then come null-tolerant text comparison and plain concatenation,
 * StringBuilder helpers that append a string resource through App.appContext, double arithmetic
 * for amounts and tax, and layout inflation from a parent's context. Most public methods are
 * one-line aliases of a single worker in their group, so changing a worker changes every alias
 * that calls it.
 */
package util;

import android.app.Activity;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import melnoria.gstbillingapp.App;

/**
 * Small static helpers shared by the whole app: error logging, intent-extra checks, string and
 * query building, amount arithmetic and view inflation.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    // ------------------------------------------------------------------------------------------
    // Logging. The arguments are (text, exception, tag) with the text or the tag left empty.

    public static void log(String text, Throwable error, String tag) {
        // The throwable is turned into text with toString, so only its class and message are
        // logged, with no stack trace. Example: text "save failed", an IOException with message
        // "disk full" and a null tag log "save failed java.io.IOException: disk full" under
        // ErrorLogger.
        Log.e(tag == null || tag.isEmpty() ? "ErrorLogger" : tag, (text == null ? "" : text) + " " + error);
    }

    public static void logError(String text, Throwable error, String tag) {
        log(text, error, tag);
    }

    public static void logException(String text, Throwable error, String tag) {
        log(text, error, tag);
    }

    public static void warn(String text, Throwable error, String tag) {
        // Same message format and tag default as log, at warning level.
        Log.w(tag == null || tag.isEmpty() ? "ErrorLogger" : tag, (text == null ? "" : text) + " " + error);
    }

    /** Logs error under tag and returns prefix followed by the error, as shown to the user. */
    public static String formatError(String text, Throwable error, String tag, String prefix, Throwable shown) {
        // error is what gets logged and shown is what the user sees, and the two may differ.
        // Example: prefix "Failed: " and a shown exception whose toString is X give "Failed: X"; a
        // null prefix adds nothing.
        log(text, error, tag);
        return (prefix == null ? "" : prefix) + shown;
    }

    /**
     * buildErrorMessage, errorMessage and logAndFormat all delegate to formatError unchanged.
     */
    public static String buildErrorMessage(String text, Throwable error, String tag, String prefix, Throwable shown) {
        return formatError(text, error, tag, prefix, shown);
    }

    public static String errorMessage(String text, Throwable error, String tag, String prefix, Throwable shown) {
        return formatError(text, error, tag, prefix, shown);
    }

    public static String logAndFormat(String text, Throwable error, String tag, String prefix, Throwable shown) {
        return formatError(text, error, tag, prefix, shown);
    }

    /** Logs a view holder of a type that the adapter does not bind. */
    public static void logHolder(Object holder) {
        // Logged at warning level under the fixed tag, using the holder's toString.
        Log.w("ErrorLogger", "unbound holder " + holder);
    }

    /** Gives the long-press feedback of view, when there is one. */
    public static void handleLongClick(Object view) {
        // Anything that is not a View, null included, is ignored.
        if (view instanceof View) {
            ((View) view).performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    }

    /** Throws when value is missing. */
    public static <T> T requireValue(T value) {
        if (value == null) {
            // Throws at the call that passed null, with a fixed message.
            throw new NullPointerException("value is null");
        }
        return value;
    }

    // ------------------------------------------------------------------------------------------
    // Intent extras: whether the extra key of the screen equals value, ignoring case.

    public static boolean extraEquals(Object screen, String key, String value) {
        // A screen that is not an Activity, or an activity with no intent, gives false.
        if (!(screen instanceof Activity) || ((Activity) screen).getIntent() == null) {
            return false;
        }
        // getStringExtra gives null when the extra is absent or not a String, and that gives
        // false. The comparison ignores case, so "SALE" matches "sale".
        String extra = ((Activity) screen).getIntent().getStringExtra(key);
        return extra != null && extra.equalsIgnoreCase(value);
    }

    public static boolean hasExtraValue(Object screen, String key, String value) {
        // hasExtraValue and every check below through isAllowed delegate to extraEquals unchanged;
        // getBoolean also reads a string extra, not a boolean one.
        return extraEquals(screen, key, value);
    }

    public static boolean matchesExtra(Object screen, String key, String value) {
        return extraEquals(screen, key, value);
    }

    public static boolean extraMatches(Object screen, String key, String value) {
        return extraEquals(screen, key, value);
    }

    public static boolean isExtraValue(Object screen, String key, String value) {
        return extraEquals(screen, key, value);
    }

    public static boolean isScreenMatch(Object screen, String key, String value) {
        return extraEquals(screen, key, value);
    }

    public static boolean matchesFunction(Object screen, String key, String value) {
        return extraEquals(screen, key, value);
    }

    public static boolean isFunctionActive(Object screen, String key, String value) {
        return extraEquals(screen, key, value);
    }

    public static boolean matchesMode(Object screen, String key, String value) {
        return extraEquals(screen, key, value);
    }

    public static boolean hasFlag(Object screen, String key, String value) {
        return extraEquals(screen, key, value);
    }

    public static boolean isPrefSet(Object screen, String key, String value) {
        return extraEquals(screen, key, value);
    }

    public static boolean getBoolean(Object screen, String key, String value) {
        return extraEquals(screen, key, value);
    }

    public static boolean checkFlag(Object screen, String key, String value) {
        return extraEquals(screen, key, value);
    }

    public static boolean isAllowed(Object screen, String key, String value) {
        return extraEquals(screen, key, value);
    }

    // ------------------------------------------------------------------------------------------
    // Text

    public static boolean textEquals(String first, String second) {
        // Null on either side counts as empty text, so null equals "", and the comparison ignores
        // case.
        return (first == null ? "" : first).equalsIgnoreCase(second == null ? "" : second);
    }

    public static boolean isTextEqual(String first, String second) {
        return textEquals(first, second);
    }

    /** Whether the view's text equals the text, ignoring case (a "" check for an empty label). */
    public static boolean textEquals(android.widget.TextView view, String text) {
        // A null view, or a view with null text, counts as "", so comparing it with "" gives true.
        return textEquals(view == null || view.getText() == null ? "" : view.getText().toString(), text);
    }

    public static boolean isTextEqual(android.widget.TextView view, String text) {
        return textEquals(view, text);
    }

    /**
     * Compares the view's text with text exactly as textEquals does; it tests for emptiness only
     * when text is "".
     */
    public static boolean isEmptyText(android.widget.TextView view, String text) {
        return textEquals(view, text);
    }

    public static boolean isEmptyText(String first, String second) {
        return textEquals(first, second);
    }

    /**
     * Concatenation turns null into "null", so concat("Qty ", null) gives "Qty null". Every
     * concat, join, prefix and format helper in this group does the same plain concatenation, with
     * no separator.
     */
    public static String concat(String first, Object second) {
        return first + second;
    }

    public static String concat(String first, Object second, Object third) {
        return first + second + third;
    }

    public static String concatText(String first, Object second) {
        return first + second;
    }

    public static String join(String first, Object second) {
        return first + second;
    }

    public static String joinText(String first, Object second) {
        return first + second;
    }

    public static String joinStrings(String first, Object second) {
        return first + second;
    }

    public static String joinNumber(String first, Object second) {
        return first + second;
    }

    public static String joinPath(String first, Object second) {
        return first + second;
    }

    public static String prefixText(String first, Object second) {
        return first + second;
    }

    public static String prependSign(String first, Object second) {
        return first + second;
    }

    /**
     * No number formatting is applied: formatAmount("Total ", 12.5) gives "Total 12.5".
     */
    public static String formatAmount(String first, Object number) {
        return first + number;
    }

    public static String formatNumber(String first, Object number) {
        return first + number;
    }

    public static String formatPaddedNumber(String first, Object number) {
        return first + number;
    }

    /** Appends value and separator to builder and hands back element index of list. */
    public static Object appendPart(StringBuilder builder, Object value, String separator, List list, int index) {
        // The append happens before the list lookup, so an index out of range throws after builder
        // has already changed.
        builder.append(value).append(separator);
        return list.get(index);
    }

    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        // Returns the builder's whole content, not only what was appended here.
        return builder.append(value).append(suffix).toString();
    }

    public static StringBuilder startBuilder(String first, Object second, Object third) {
        // Null arguments are appended as "null".
        return new StringBuilder(first).append(second).append(third);
    }

    public static StringBuilder concatClause(String first, Object second, Object third) {
        return startBuilder(first, second, third);
    }

    /** Appends the string resource resId and then suffix to builder. */
    public static StringBuilder appendStringRes(int resId, StringBuilder builder, String suffix) {
        // The text is read through App.appContext, so that field must be non-null when this runs.
        return builder.append(App.appContext.getString(resId)).append(suffix);
    }

    public static StringBuilder appendResource(int resId, StringBuilder builder, String suffix) {
        return appendStringRes(resId, builder, suffix);
    }

    public static StringBuilder appendString(int resId, StringBuilder builder, String suffix) {
        return appendStringRes(resId, builder, suffix);
    }

    public static StringBuilder appendRes(int resId, StringBuilder builder, String suffix) {
        return appendStringRes(resId, builder, suffix);
    }

    public static StringBuilder appendLabel(int resId, StringBuilder builder, String suffix) {
        return appendStringRes(resId, builder, suffix);
    }

    // ------------------------------------------------------------------------------------------
    // Amounts

    public static Double add(double first, double second) {
        // The sum is plain double arithmetic boxed into Double, with no rounding: 0.1 + 0.2 gives
        // 0.30000000000000004.
        return first + second;
    }

    public static Double addAmounts(double first, double second) {
        return first + second;
    }

    public static Double sum(double first, double second) {
        return first + second;
    }

    public static Double sumAmounts(double first, double second) {
        return first + second;
    }

    public static Double multiply(double first, double second) {
        return first * second;
    }

    public static Double product(double first, double second) {
        return first * second;
    }

    /** Quantity times price. */
    public static Double calculateBase(double quantity, double price) {
        return quantity * price;
    }

    public static Double calculateAmount(double rate, double quantity) {
        return rate * quantity;
    }

    /** The tax at ratePercent on amount: 18 on 200 gives 36. */
    public static Double computeTax(double ratePercent, double amount) {
        // Multiplies before dividing by 100.0: a rate of 5 on 99 gives 495 / 100, which is 4.95.
        return amount * ratePercent / 100.0;
    }

    public static Double applyRate(double ratePercent, double amount) {
        return computeTax(ratePercent, amount);
    }

    /** A stock quantity in the main unit shown in the second unit: 2 boxes of 12 give 24. */
    public static double convertQuantity(double conversionRate, double quantity) {
        return quantity * conversionRate;
    }

    // ------------------------------------------------------------------------------------------
    // Views

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // parent supplies only the context; root and attach are passed through to LayoutInflater.
        // With attach true and a non-null root, the view is added to root and root is returned.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static View inflateLayout(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // inflateLayout and inflateView delegate to inflate unchanged.
        return inflate(parent, layout, root, attach);
    }

    public static View inflateView(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return inflate(parent, layout, root, attach);
    }
}
