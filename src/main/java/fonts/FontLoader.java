package fonts;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/** Loads the app's bundled fonts from res/font. */
public final class FontLoader {
    private FontLoader() {
    }

    /** The font resource fontId as a Typeface; throws Resources.NotFoundException when missing. */
    public static Typeface getFont(Context context, int fontId) {
        return ResourcesCompat.getFont(context, fontId);
    }
}
