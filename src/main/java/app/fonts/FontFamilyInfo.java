/*
 * Keeps the array of the family's files exactly as it is passed in.
 */
package app.fonts;

/** A font family from a font resource: the files it is made of. */
public class FontFamilyInfo {
    public final FontFileInfo[] fonts;

    public FontFamilyInfo(FontFileInfo[] fonts) {
        this.fonts = fonts;
    }
}
