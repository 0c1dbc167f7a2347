/*
 * Guide-line modes. i_2 parcels them by ordinal, so the order of the constants matters.
 */
package k5;

/** When the crop screen draws its guide lines. */
public enum l_2 {
    OFF,
    ON_TOUCH,
    ON
}
