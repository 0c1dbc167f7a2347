/*
 * Holds one key's pooled values and the links that order the groups. The key is fixed, while the
 * values and both links change as the group moves within the list.
 */
package app.bitmaps;

import java.util.ArrayList;

/**
 * A group of the bitmap pool's linked map: the key, the values pooled under it, and the
 * neighbours in the circular list. A new entry links to itself.
 */
public class GroupEntry {
    public final Object key;
    public ArrayList values;
    public GroupEntry next;
    public GroupEntry prev;

    public GroupEntry(Object key) {
        this.key = key;
        this.next = this;
        this.prev = this;
    }
}
