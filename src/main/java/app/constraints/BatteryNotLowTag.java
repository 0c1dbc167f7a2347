/*
 * Holds a WorkManager log tag that is built once, when the class loads, from
 * "BatteryNotLowTracker" and checked for null before it is stored.
 */
package app.constraints;

import androidx.work.Logger;

import app.util.ReflectUtils;

public abstract class BatteryNotLowTag {
    public static final String TAG;

    static {
        String tag = Logger.tagWithPrefix("BatteryNotLowTracker");
        ReflectUtils.checkNotNullExpressionValue(tag, "tagWithPrefix(\"BatteryNotLowTracker\")");
        TAG = tag;
    }
}
