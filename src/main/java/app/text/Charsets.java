/*
 * Holds a shared UTF-8 Charset, looked up once when the class loads. The other standard charsets
 * are looked up only to pass them through the null check, and their results are discarded.
 */
package app.text;

import java.nio.charset.Charset;

import app.util.ReflectUtils;

public abstract class Charsets {

    public static final Charset UTF_8;

    static {
        Charset forName = Charset.forName("UTF-8");
        ReflectUtils.checkNotNullExpressionValue(forName, "forName(...)");
        UTF_8 = forName;
        ReflectUtils.checkNotNullExpressionValue(Charset.forName("UTF-16"), "forName(...)");
        ReflectUtils.checkNotNullExpressionValue(Charset.forName("UTF-16BE"), "forName(...)");
        ReflectUtils.checkNotNullExpressionValue(Charset.forName("UTF-16LE"), "forName(...)");
        ReflectUtils.checkNotNullExpressionValue(Charset.forName("US-ASCII"), "forName(...)");
        ReflectUtils.checkNotNullExpressionValue(Charset.forName("ISO-8859-1"), "forName(...)");
    }

}
