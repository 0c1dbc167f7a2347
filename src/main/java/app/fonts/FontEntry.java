/*
 * A plain holder whose four final fields are set together by the constructor; the font fetch fills
 * in weight 400 and result code 0 when the provider leaves them out.
 */
package app.fonts;

import android.net.Uri;

/**
 * One font a downloadable-fonts provider returned: where to read it, its weight and slant, and
 * the provider's result code (0 when the font can be used).
 */
public class FontEntry {
    public final Uri uri;
    public final int weight;
    public final boolean italic;
    public final int resultCode;

    public FontEntry(Uri uri, int weight, boolean italic, int resultCode) {
        this.uri = uri;
        this.weight = weight;
        this.italic = italic;
        this.resultCode = resultCode;
    }
}
