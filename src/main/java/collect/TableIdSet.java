package collect;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The ids of database tables found invalidated, in the order they were read. */
public final class TableIdSet {
    public final Set<Integer> backing;

    public TableIdSet() {
        this(new LinkedHashSet<>());
    }

    TableIdSet(Set<Integer> backing) {
        this.backing = backing;
    }

    public void add(int tableId) {
        this.backing.add(tableId);
    }

    /** A read-only copy of {@code ids}. */
    public static TableIdSet freeze(TableIdSet ids) {
        return new TableIdSet(Collections.unmodifiableSet(new LinkedHashSet<>(ids.backing)));
    }
}
