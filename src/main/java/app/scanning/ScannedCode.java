/*
 * Immutable pair of a scanned value and its format code, both fixed in the constructor.
 */
package app.scanning;

/** One code read by the scanner: its text and the barcode format it was read in. */
public final class ScannedCode {
    public final String rawValue;
    public final int format;

    public ScannedCode(String rawValue, int format) {
        this.rawValue = rawValue;
        this.format = format;
    }
}
