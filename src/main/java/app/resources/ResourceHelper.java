/*
 * Helpers for reading drawable or color XML. One checks an attribute on the raw parser; the other
 * chooses between a theme-aware and a plain attribute lookup.
 */
package app.resources;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;

/** Reads the android: attributes of a drawable or color XML element. */
public final class ResourceHelper {
    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    private ResourceHelper() {
    }

    /** Whether the current element sets the android:{@code name} attribute. */
    public static boolean hasAttribute(XmlPullParser parser, String name) {
        // Only attributes in the android namespace count, so an unprefixed attribute with the same
        // name is not found.
        return parser.getAttributeValue(ANDROID_NAMESPACE, name) != null;
    }

    /** The given attributes of the element, resolved against the theme when there is one. */
    public static TypedArray obtainStyled(Resources resources, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            // Without a theme, theme references in the XML cannot be resolved against one.
            return resources.obtainAttributes(set, attrs);
        }
        // Passes zero as both the default style attribute and the default style, so only the
        // element and the theme supply values.
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }
}
