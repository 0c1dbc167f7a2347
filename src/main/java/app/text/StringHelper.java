/*
 * Message-building helper: appends InvoiceHelper's string for resId and then the suffix to the
 * given builder, and returns the builder for chaining.
 */
package app.text;

import app.config.InvoiceHelper;

/** Appends a localized string resource and a suffix to a message being built. */
public final class StringHelper {

    private StringHelper() {
    }

    public static StringBuilder appendRes(int resId, StringBuilder builder, String suffix) {
        return builder.append(InvoiceHelper.getStringRes(resId)).append(suffix);
    }
}
