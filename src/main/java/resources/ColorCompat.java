/*
 * getColor defers to ContextCompat.getColor, which resolves the colour resource with the right
 * call for the running version.
 */
package resources;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Colour lookups that work on every Android version. */
public final class ColorCompat {
    private ColorCompat() {
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
