/*
 * Holds an already built raster command, its alignment letter and its owning line as one receipt
 * piece. length returns 0, so a column count over a line's pieces adds nothing for an image.
 */
package w7;

/**
 * An image (such as a QR code) printed on its own receipt line: a raster command from
 * q7.b_2.a, with its alignment letter (L, C or R).
 */
public final class c_2 implements a_2 {
    public final Object line;
    public final String alignment;
    public final byte[] image;

    public c_2(Object line, String alignment, byte[] image) {
        this.line = line;
        this.alignment = alignment;
        this.image = image;
    }

    /** The image fills its own line, so it takes no text columns. */
    @Override
    public int length() {
        return 0;
    }
}
