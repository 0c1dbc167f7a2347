/*
 * Holds a shared constant array of three attribute resource ids.
 */
package dashboard;

public abstract class ThemeAttributes {
    // attribute resource ids
    public static final int[] attrIds = {
            2130969526,
            2130969659,
            2130969826
    };
}
