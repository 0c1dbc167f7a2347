package app.encoding;

/** Options an encoder may read while writing data to a file. */
public final class EncodeOptions {
}
