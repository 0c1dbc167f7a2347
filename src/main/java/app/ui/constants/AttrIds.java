/*
 * Holds sixteen consecutive integer ids, ascending by one, in a single public static array indexed
 * 0 to 15.
 */
package app.ui.constants;

public abstract class AttrIds {
    public static final int[] attrIds = new int[]{
            2130968991,
            2130968992,
            2130968993,
            2130968994,
            2130968995,
            2130968996,
            2130968997,
            2130968998,
            2130968999,
            2130969000,
            2130969001,
            2130969002,
            2130969003,
            2130969004,
            2130969005,
            2130969006
    };
}
