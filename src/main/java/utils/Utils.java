/*
 * Has no members of its own, and its private constructor blocks instances, so it serves only to
 * reach InvoiceHelper's static helpers by this name.
 */
package utils;

import app.config.InvoiceHelper;

/**
 * The app's shared helpers (strings, formats, messages, files) under the name the report export
 * uses; they are InvoiceHelper's.
 */
public abstract class Utils extends InvoiceHelper {
    private Utils() {
    }
}
