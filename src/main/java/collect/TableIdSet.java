/*
 * A Set of table ids backed by an insertion-ordered set; add, iterator and size delegate to it,
 * and freeze makes a fixed snapshot.
 */
package collect;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** The ids of database tables found invalidated, in the order they were read. */
public final class TableIdSet extends AbstractSet<Integer> {
    public final Set<Integer> backing;

    public TableIdSet() {
        this(new LinkedHashSet<>());
    }

    private TableIdSet(Set<Integer> backing) {
        this.backing = backing;
    }

    /**
     * The int overload boxes and delegates like the Integer one; false means the id was already
     * present.
     */
    public boolean add(int tableId) {
        return this.backing.add(tableId);
    }

    @Override
    public boolean add(Integer tableId) {
        return this.backing.add(tableId);
    }

    @Override
    public Iterator<Integer> iterator() {
        return this.backing.iterator();
    }

    @Override
    public int size() {
        return this.backing.size();
    }

    /** A read-only copy of {@code ids}. */
    public static TableIdSet freeze(TableIdSet ids) {
        // Copies first, so later adds to ids don't show in the result, and any add on the result
        // throws UnsupportedOperationException.
        return new TableIdSet(Collections.unmodifiableSet(new LinkedHashSet<>(ids.backing)));
    }
}
