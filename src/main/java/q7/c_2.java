/*
 * Holds printer geometry; a converts millimetres to dots.
 */
package q7;

/** The size of a thermal printer: its resolution and how many characters fit on a line. */
public final class c_2 {
    /** Dots per inch. */
    public final int dpi;
    /** Characters per line at the normal text size. */
    public final int charsPerLine;

    public c_2(int dpi, int charsPerLine) {
        this.dpi = dpi;
        this.charsPerLine = charsPerLine;
    }

    /** Converts a length in millimetres to printer dots. */
    public int a(float millimetres) {
        // There are 25.4 mm per inch, so 48 mm at 203 dpi is 383.6 dots, rounded to 384.
        return Math.round(millimetres * dpi / 25.4f);
    }
}
