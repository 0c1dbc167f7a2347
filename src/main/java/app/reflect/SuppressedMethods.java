/*
 * A static initializer finds the public addSuppressed(Throwable) method on Throwable and keeps it
 * in addSuppressedMethod. The field is left null when no such method is found. A second loop then
 * looks for getSuppressed.
 */
package app.reflect;

import java.lang.reflect.Method;

import app.util.ReflectUtils;

public abstract class SuppressedMethods {
    static {
        Method method;
        // getMethods lists public methods, including inherited ones.
        Method[] declaredMethods = Throwable.class.getMethods();
        ReflectUtils.checkNotNull(declaredMethods);
        int length = declaredMethods.length;
        int i = 0;
        while (true) {
            // method is reset to null on each pass, so running off the end of the array leaves it
            // null.
            method = null;
            if (i >= length) {
                break;
            }
            method = declaredMethods[i];
             Class<?>[] parameterTypes;
            Class<?> clazz = null;
            // clazz is set only for an addSuppressed method with exactly one parameter, and the
            // loop stops once that parameter type is Throwable.
            if (ReflectUtils.areEqual(method.getName(), "addSuppressed") && (parameterTypes = method.getParameterTypes()).length == 1) {
                clazz = parameterTypes[0];
            }
            if (ReflectUtils.areEqual(clazz, Throwable.class)) {
                break;
            }
            i++;
        }
        addSuppressedMethod = method;
        Method[] methodArr = declaredMethods;
        int length2 = methodArr.length;
        int i2 = 0;
        while (i2 < length2) {
            Method method2 = methodArr[i2];
            if (ReflectUtils.areEqual(method2.getName(), "getSuppressed")) {
                break;
            }
            i2++;
        }
    }
    /**
     * Holds Throwable.addSuppressed(Throwable), or null when the scan found no match.
     */
    public static final Method addSuppressedMethod;


}
