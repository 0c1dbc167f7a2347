/*
 * An immutable record: all four fields are final and filled once by the constructor, in the order
 * path, weight, italic flag, resource id.
 */
package app.fonts;

/** One file of a font family declared in a font resource: its path, weight, slant and resource id. */
public class FontFileInfo {
    public final String fileName;
    public final int weight;
    public final boolean italic;
    public final int resourceId;

    public FontFileInfo(String fileName, int weight, boolean italic, int resourceId) {
        this.fileName = fileName;
        this.weight = weight;
        this.italic = italic;
        this.resourceId = resourceId;
    }
}
