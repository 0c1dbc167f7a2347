/*
 * Adds nothing of its own; the protected constructor leaves it usable only through its static
 * helpers and subclasses.
 */
package app.compat;

import androidx.core.content.ContextCompat;

/**
 * The context helpers of androidx (ContextCompat: colours, drawables, permission checks,
 * starting activities) under the name the app's code uses.
 */
public class ActivityLauncher extends ContextCompat {
    protected ActivityLauncher() {
    }
}
