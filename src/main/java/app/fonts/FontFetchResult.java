/*
 * Pairs the overall status with the fonts array; the fetch returns status 1 with an empty array
 * when the provider gives no cursor.
 */
package app.fonts;

/**
 * What a font provider answered: status 0 when it found the family (the fonts, each with its own
 * result code), 1 when the family is unknown, any other value for another failure.
 */
public final class FontFetchResult {
    public final int status;
    public final FontEntry[] fonts;

    public FontFetchResult(int status, FontEntry[] fonts) {
        this.status = status;
        this.fonts = fonts;
    }
}
