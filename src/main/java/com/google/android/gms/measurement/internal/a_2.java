/*
 * Static string-building shortcuts: some return a new StringBuilder for further appends, others
 * append to a given builder and return its text. The rest are a*b/c arithmetic, a TextView text
 * comparison and a window background setter. Builders passed in are changed in place, so calling k
 * twice on one builder appends twice.
 */
package com.google.android.gms.measurement.internal;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import java.util.List;

/**
 * The app's small shared helpers that the shrinker moved into this package: string-builder
 * chains that return text, a percentage product, an input text test and a dialog window
 * background.
 */
public final class a_2 {

    private a_2() {
    }

    /** Appends {@code a} then {@code b} to {@code sb} and returns the whole text. */
    public static String k(StringBuilder sb, Object a, Object b) {
        sb.append(a);
        sb.append(b);
        // Returns the whole builder text, including whatever sb held before.
        return sb.toString();
    }

    /** Appends three parts to {@code sb} and returns the whole text. */
    public static String l(StringBuilder sb, Object a, Object b, Object c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /** Returns {@code a + b}. */
    public static String h(Object a, Object b) {
        // The empty string forces string joining, so numbers aren't added: 1 and 2 give "12", and
        // null becomes "null".
        return a + "" + b;
    }

    /** A new builder that starts with {@code s}. */
    public static StringBuilder n(Object s) {
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        return sb;
    }

    /** A new builder holding {@code a} then {@code b}. */
    public static StringBuilder q(Object a, Object b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb;
    }

    /** {@code a + number + b}, for messages such as "index (5) is null". */
    public static String f(String a, int number, String b) {
        return o(a, number, b).toString();
    }

    /** A new builder holding {@code a}, {@code number} and {@code b}. */
    public static StringBuilder o(String a, int number, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(number);
        sb.append(b);
        return sb;
    }

    /** A new builder holding the five parts in turn. */
    public static StringBuilder p(String a, int first, String b, int second, String c) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(first);
        sb.append(b);
        sb.append(second);
        sb.append(c);
        return sb;
    }

    /** Appends the number of entries of {@code list} to {@code sb} and returns the text. */
    public static String m(List<?> list, StringBuilder sb) {
        // Only the size is appended, with no separator, after whatever sb already holds.
        sb.append(list.size());
        return sb.toString();
    }

    /** {@code a * b / c}, e.g. the tax on an amount at a rate in percent. */
    public static Double d(double a, double b, double c) {
        // Multiplies before dividing, in double: d(1000, 18, 100) gives 180.0. A c of 0 gives
        // Infinity or NaN rather than throwing.
        return a * b / c;
    }

    /** Whether the text of {@code view} equals {@code text}. */
    public static boolean x(TextView view, String text) {
        // Exact, case-sensitive comparison; a null text argument gives false.
        return view.getText().toString().equals(text);
    }

    /** Gives a dialog's window a plain background of {@code color} (0 makes it see-through). */
    public static void t(int color, Window window) {
        // Replaces the window's current background drawable with a flat colour.
        window.setBackgroundDrawable(new ColorDrawable(color));
    }
}
