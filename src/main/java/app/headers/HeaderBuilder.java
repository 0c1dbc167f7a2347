/*
 * Stores headers flat, each name at an even index with its value right after it, so the pairs must
 * stay aligned.
 */
package app.headers;

import java.util.ArrayList;

/**
 * The headers of a request being built, kept as name, value, name, value… in the order they were
 * added.
 */
public final class HeaderBuilder {
    public final ArrayList<String> namesAndValues;

    public HeaderBuilder(int initialCapacity) {
        this.namesAndValues = new ArrayList<>(initialCapacity);
    }

    /** Removes every header with this name, whatever its letter case. */
    public HeaderBuilder remove(String name) {
        for (int i = 0; i < namesAndValues.size(); i += 2) {
            if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                namesAndValues.remove(i);
                namesAndValues.remove(i);
                // Each match removes both entries at i, because the value slides down into i, and
                // the loop then steps back so the pair now at i is checked too; e.g. [A,1,a,2,B,3]
                // without "a" ends as [B,3].
                i -= 2;
            }
        }
        return this;
    }
}
