/*
 * Holds one shared bit set of compatibility switches, starting at zero.
 */
package compat;

/** Compatibility switches of the company screens, as a bit set; none are set by default. */
public final class CompatFlags {
    public static int value;

    private CompatFlags() {
    }
}
