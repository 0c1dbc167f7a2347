/*
 * The two constructors keep the states apart: the typeface one fixes status at 0, the status one
 * leaves typeface null, so callers check status before using the typeface.
 */
package app.fonts;

import android.graphics.Typeface;

/** Outcome of a font request: the typeface when status is 0, else the error code and no typeface. */
public final class CheckSaveClick {
    public final Typeface typeface;
    public final int status;

    public CheckSaveClick(Typeface typeface) {
        this.typeface = typeface;
        this.status = 0;
    }

    public CheckSaveClick(int status) {
        this.typeface = null;
        this.status = status;
    }
}
