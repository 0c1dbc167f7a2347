/*
 * Static holder of character tables for hex output; the class cannot be instantiated.
 */
package app.util;

/**
 * Buffers for writing a SHA-256 digest as lowercase hex: the sixteen hex digits, and a shared
 * buffer of 64 characters (two per digest byte) that callers fill under its own lock.
 */
public final class HashUtil {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    /**
     * This buffer is shared and mutable, so callers synchronize on it while filling and reading
     * it.
     */
    public static final char[] SHA_256_CHARS = new char[64];

    private HashUtil() {
    }
}
