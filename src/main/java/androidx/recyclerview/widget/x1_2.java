/*
 * A mutable holder for one full-span item's position, updated in place as items shift.
 */
package androidx.recyclerview.widget;

/**
 * An item of a staggered grid that spans every column; {@code a} is its adapter position, kept
 * in step when items are added or removed before it.
 */
public final class x1_2 {
    public int a;

    public x1_2(int position) {
        this.a = position;
    }
}
