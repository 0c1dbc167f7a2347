/*
 * A font request ends in one of two outcomes: the loaded Typeface, or an error code.
 */
package resources;

import android.graphics.Typeface;

/** Hears the end of an asynchronous font load. */
public interface FontCallback {
    void onFontRetrieved(Typeface typeface);

    /** reason is the font request's error code. */
    void onFontRetrievalFailed(int reason);
}
