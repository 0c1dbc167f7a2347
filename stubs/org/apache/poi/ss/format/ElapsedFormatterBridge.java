// Not a stand-in: POI itself is the real org.apache.poi:poi 3.17. Some of POI's own internal code
// was merged into the app's classes and refers to members that POI keeps to its own package; this
// file, placed in that package, hands them on unchanged.
package org.apache.poi.ss.format;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

/**
 * The private parts of CellElapsedFormatter that its part handler uses (the time specs, the topmost
 * one and the percent pattern), reached by reflection, and CellFormatPart.expandChar.
 */
public final class ElapsedFormatterBridge
{
    private ElapsedFormatterBridge()
    {
    }

    /** Registers a time spec of the type at the position and length; returns the spec. */
    public static Object assignSpec(CellElapsedFormatter formatter, char type, int pos, int len)
    {
        try
        {
            Method method = CellElapsedFormatter.class.getDeclaredMethod("assignSpec", char.class, int.class, int.class);
            method.setAccessible(true);
            // An exception thrown inside assignSpec arrives as InvocationTargetException, a
            // ReflectiveOperationException, so it too surfaces as an IllegalStateException.
            return method.invoke(formatter, type, pos, len);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("POI's CellElapsedFormatter has no assignSpec", e);
        }
    }

    public static Object topmost(CellElapsedFormatter formatter)
    {
        try
        {
            return topmostField().get(formatter);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("POI's CellElapsedFormatter has no topmost", e);
        }
    }

    public static void setTopmost(CellElapsedFormatter formatter, Object spec)
    {
        try
        {
            topmostField().set(formatter, spec);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("POI's CellElapsedFormatter has no topmost", e);
        }
    }

    public static Pattern percents()
    {
        try
        {
            Field field = CellElapsedFormatter.class.getDeclaredField("PERCENTS");
            field.setAccessible(true);
            // PERCENTS is static, so the field is read with a null receiver.
            return (Pattern) field.get(null);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("POI's CellElapsedFormatter has no PERCENTS", e);
        }
    }

    public static String expandChar(String part)
    {
        return CellFormatPart.expandChar(part);
    }

    private static Field topmostField() throws NoSuchFieldException
    {
        Field field = CellElapsedFormatter.class.getDeclaredField("topmost");
        field.setAccessible(true);
        return field;
    }
}
