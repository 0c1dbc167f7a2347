/*
 * Passes the parser straight to the androidx inflater, which reads the selector's items from the
 * current element onward. The caller must have moved the parser onto the selector's start tag
 * first. XML and I/O errors reach the caller unchanged.
 */
package app.colors;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.core.content.res.ColorStateListInflaterCompat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/** Reads a colour state list from a selector element the parser is positioned on. */
public final class ColorStateListParser {
    private ColorStateListParser() {
    }

    public static ColorStateList parse(Resources resources, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        return ColorStateListInflaterCompat.createFromXmlInner(resources, parser, attrs, theme);
    }
}
