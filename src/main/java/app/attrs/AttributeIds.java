/*
 * Exposes a fixed array of four integer identifiers as a shared static constant.
 */
package app.attrs;

public abstract class AttributeIds {
    public static final int[] attributeIds=
            {
                    2130968811,
                    2130968845,
                    2130969869,
                    2130969870
            };
}
