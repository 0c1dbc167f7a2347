/*
 * A mutable box, so whoever holds it can replace the callback or set it to null.
 */
package callbacks;

import resources.FontCallback;

/** Holds the callback a font request reports to; null when nobody listens any more. */
public class CallbackHolder {
    public FontCallback callback;
}
