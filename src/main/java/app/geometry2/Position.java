/*
 * Mutable holder for a pair of integer x and y offsets.
 */
package app.geometry2;

public final class Position {
    public int offsetX;
    public int offsetY;
}
