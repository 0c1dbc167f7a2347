/*
 * Holds a WorkManager log tag that is built once, when the class loads, from "ConstraintTracker"
 * and checked for null before it is stored.
 */
package app.constraints;

import androidx.work.Logger;

import app.util.ReflectUtils;

public abstract class ConstraintTrackerTag {
    public static final String TAG;

    static {
        String tag = Logger.tagWithPrefix("ConstraintTracker");
        ReflectUtils.checkNotNullExpressionValue(tag, "tagWithPrefix(\"ConstraintTracker\")");
        TAG = tag;
    }
}
