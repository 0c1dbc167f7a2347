/*
 * Mutable record of one section's adapter positions, used to find which section an adapter
 * position falls in.
 */
package app.sectioning;

/**
 * One section of a sectioned list: its first adapter position, how many positions it takes
 * (items plus the header and footer rows when it has a header) and whether it has a header.
 */
public final class ItemRange {
    public int start;
    public int count;
    public boolean hasHeader;

    /**
     * Leaves start and count at 0 and hasHeader false; a range built this way contains no
     * position.
     */
    public ItemRange() {
    }

    public ItemRange(int start, int count, boolean hasHeader) {
        this.start = start;
        this.count = count;
        this.hasHeader = hasHeader;
    }

    /** Whether the adapter position falls in this section. */
    public boolean contains(int position) {
        // The end is exclusive: start=5 and count=3 cover positions 5, 6 and 7, and a count of 0
        // contains nothing.
        return position >= start && position < start + count;
    }

    @Override
    public String toString() {
        return "ItemRange{start=" + start + ", count=" + count + ", hasHeader=" + hasHeader + '}';
    }
}
