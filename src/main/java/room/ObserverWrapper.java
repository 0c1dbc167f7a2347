/*
 * Filters a change set down to one observer's tables and calls the observer only when something
 * matched.
 */
package room;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/**
 * One observer of the invalidation tracker with the tables it watches (ids and names at the same
 * index). notifyTables tells it which of its tables changed, by name, when any did.
 */
public final class ObserverWrapper {
    public final int[] tableIds;
    public final String[] tableNames;
    public final Consumer<Set<String>> observer;

    public ObserverWrapper(int[] tableIds, String[] tableNames, Consumer<Set<String>> observer) {
        this.tableIds = tableIds;
        this.tableNames = tableNames;
        this.observer = observer;
    }

    /** invalidatedTableIds holds the ids (Integer) of every table that changed. */
    public void notifyTables(Set invalidatedTableIds) {
        Set<String> changed = new HashSet<>();
        for (int i = 0; i < tableIds.length; i++) {
            // For example, ids {3, 7} with names {"a", "b"} and changed ids {7, 9} give {"b"}. The
            // lookup boxes each id to Integer, so a set holding another number type matches
            // nothing.
            if (invalidatedTableIds.contains(tableIds[i])) {
                changed.add(tableNames[i]);
            }
        }
        if (!changed.isEmpty()) {
            observer.accept(changed);
        }
    }
}
