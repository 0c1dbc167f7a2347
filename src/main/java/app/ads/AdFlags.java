/*
 * A holder of one static flag that cannot be instantiated; other classes read and write the flag
 * directly.
 */
package app.ads;

/**
 * Process-wide ad switches. While skipOnStart is set, the app coming back to the foreground shows
 * no app-open ad (for example while the user is away in a picker the app started).
 */
public final class AdFlags {
    public static boolean skipOnStart;

    private AdFlags() {
    }
}
