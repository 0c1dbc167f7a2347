/*
 * Holds a WorkManager log tag that is built once, when the class loads, from
 * "StorageNotLowTracker" and checked for null before it is stored.
 */
package app.constraints;

import androidx.work.Logger;

import app.util.ReflectUtils;

public abstract class StorageNotLowTag {
    public static final String TAG;

    static {
        String tag = Logger.tagWithPrefix("StorageNotLowTracker");
        ReflectUtils.checkNotNullExpressionValue(tag, "tagWithPrefix(\"StorageNotLowTracker\")");
        TAG = tag;
    }
}
