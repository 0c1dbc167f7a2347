/*
 * Holds a WorkManager log tag that is built once, when the class loads, from "BatteryChrgTracker"
 * and checked for null before it is stored.
 */
package app.constraints;

import androidx.work.Logger;

import app.util.ReflectUtils;

public abstract class BatteryChargingTag {
    public static final String TAG;

    static {
        String tag = Logger.tagWithPrefix("BatteryChrgTracker");
        ReflectUtils.checkNotNullExpressionValue(tag, "tagWithPrefix(\"BatteryChrgTracker\")");
        TAG = tag;
    }
}
