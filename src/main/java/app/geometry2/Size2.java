/*
 * Mutable holder for an integer height and width.
 */
package app.geometry2;

public final class Size2 {
    public int height;
    public int width;
}
