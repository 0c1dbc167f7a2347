package androidx.recyclerview.widget;

/**
 * One line of receipt markup being laid out: how many columns it has, its width in characters,
 * the spacing carried from column to column, and the parser state (w7.b_2) it shares.
 */
public final class z1_2 {
    /** Number of columns on the line; whole-line images are allowed only with one. */
    public int a;
    /** Width of a column in characters. */
    public int b;
    /** Extra spaces still owed to the left of the next column. */
    public int c;
    /** Overflow (negative) carried to the right of the next column. */
    public int d;
    /** The markup parser state. */
    public Object e;
}
