/*
 * Holds a WorkManager log tag that is built once, when the class loads, from
 * "BrdcstRcvrCnstrntTrckr" and checked for null before it is stored.
 */
package app.constraints;

import androidx.work.Logger;

import app.util.ReflectUtils;

public abstract class BroadcastReceiverTag {
    public static final String TAG;

    static {
        String tag = Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr");
        ReflectUtils.checkNotNullExpressionValue(tag, "tagWithPrefix(\"BrdcstRcvrCnstrntTrckr\")");
        TAG = tag;
    }
}
